/*
 * Counts loaded pages from 0. The total is taken from the first successful load, and hasNextPage
 * stays true until that first load happens.
 */
package com.bralavio.healthbank.common.manage;

public class PageController2 {

	private int currentPage = 0;
	
	private int totalPage = 0;
	
	private boolean isInited = false;
	
	
	public int getNextPageIndex(){
		return currentPage + 1;
	}
	
	public void getPageDataSuccess(Integer totalPage){
		if(false == isInited){
			// Passing null on the first call throws a NullPointerException when the Integer is
			// unboxed.
			this.totalPage = totalPage;
			isInited = true;
		}
		currentPage = currentPage + 1;
	}
	
	public boolean hasNextPage(){
		return !isInited || currentPage < totalPage; 
	}
	
	public void reset(){
		currentPage = 0;
		totalPage = 0;
		isInited = false;
	}
}
