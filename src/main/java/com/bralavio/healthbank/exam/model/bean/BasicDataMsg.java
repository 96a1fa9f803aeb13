package com.bralavio.healthbank.exam.model.bean;

/**
 * The basic data part ("basicdata") of a root report detail; no member of it is read.
 */
public class BasicDataMsg {
}
