/*
 * One step of a Job; it receives the job so it can read the job's settings.
 */
package com.velleria.java.tool.imageprocessor.actions;

public interface Action {

	public void apply(Job job) throws Exception;
}
