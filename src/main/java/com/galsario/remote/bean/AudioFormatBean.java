/*
 * Holds four integer audio format values, namely sample rate, sample bits, frame size and channel
 * count, as a mutable object with getters and setters. None of the values are checked.
 */
package com.galsario.remote.bean;

public class AudioFormatBean {
	private int sampleRate;
	private int sampleBits;
	private int frameSize;
	private int channels;
	
	/**
	 * Leaves every field at zero until the setters fill them.
	 */
	public AudioFormatBean(){
		
	}
	
	public AudioFormatBean(int rate,int bits,int frameSize,int channels){
		this.sampleRate = rate;
		this.sampleBits = bits;
		this.frameSize = frameSize;
		this.channels = channels;
	}
	
	public int getChannels() {
		return channels;
	}
	public int getFrameSize() {
		return frameSize;
	}
	public int getSampleBits() {
		return sampleBits;
	}
	public int getSampleRate() {
		return sampleRate;
	}
	public void setChannels(int channels) {
		this.channels = channels;
	}
	public void setFrameSize(int frameSize) {
		this.frameSize = frameSize;
	}
	public void setSampleBits(int sampleBits) {
		this.sampleBits = sampleBits;
	}
	public void setSampleRate(int sampleRate) {
		this.sampleRate = sampleRate;
	}
	
}
