/*
 * Contract for adapters that accept a new text scale and the change from the previous one.
 */
package com.talnerio.islamhouse.fatawa.ui;

public interface ITextResizable 
{
	public void setTextScale(float scale, float scaleDiff);
	public void setTextScaleEnabled(boolean enabled);
}
