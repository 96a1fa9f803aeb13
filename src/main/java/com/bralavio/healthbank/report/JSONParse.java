/*
 * Contract for parsing a JSON response string, reporting failure by throwing.
 */
package com.bralavio.healthbank.report;

/**
 * 解析的接口 
 * 
 */
public interface JSONParse {

	public void parseJSON(String jsonStr) throws Exception;

}
