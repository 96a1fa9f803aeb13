/*
 * Declares two no-argument callbacks, onStep and passValue, that a step source invokes on its
 * implementers.
 */
package com.bralavio.healthbank.monitor.jibu;

public interface StepListener
{
	public void onStep();
	public void passValue();
}
