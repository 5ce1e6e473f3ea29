/*
 * Base thread that names itself after its concrete class's simple name, so threads show that short
 * name.
 */
package com.galsario.remote.utils;

public abstract class ThreadHelper extends Thread {
	private static String logTag = "ST-Main";
	
	public ThreadHelper() {
		final String str = this.getSimpleClassName(getClass());
		this.setName(str);
	}
	
	@Override
	public abstract void run();
	
	public static String getSimpleClassName(final Class cls) {
		String fullClassName = cls.getName();
		String singleClassName = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
		// Drops any enclosing class, e.g. com.x.Outer$Worker becomes Worker.
		singleClassName = singleClassName.substring(singleClassName.lastIndexOf("$") + 1);
		
		return singleClassName;
	}
	
	protected void setLogTag(String tag) {
		logTag = tag;
	}
}
