/*
 * Scales sizes from a fixed design layout to the real screen. The static screen size set by
 * setWidthPixelsHeightPixels is compared with a base of 400 wide by 800 high. Until it is set,
 * both values are 0 and every scaled size comes out 0.
 */
package com.talsato.zsb2c.util;

import android.view.View;

public class ResolutionHelper {

	public static int widthPixels=0;
	
	public static int heightPixels=0;

	private static ResolutionHelper resolutionHelper;

	private ResolutionHelper(){

	}

	/**
	 * 获取对象
	 * @return
     */
	public ResolutionHelper getResolutionHelper(){
		if(resolutionHelper==null){
			resolutionHelper=new ResolutionHelper();
		}
		return resolutionHelper;
	}

	/**
	 * 根据点的高度不同，传入不同的值，算出不同的比例进行转换
	 * @param height
     * @return
     */
	public static int rTgetHeight(int height){
		// A height of 50 on a 1600-pixel-high screen gives d=2.0 and a result of 100; fractions
		// are truncated toward zero.
		double d=(double)heightPixels/(double)(800);
		double heightd=(double)height*d;
		return (int)heightd;
	}

	/**
	 * 根据点的宽度不同，传入不同的值，算出不同的比例进行转换
	 * @param width
     * @return
     */
	public static int rTgetWidth(int width){
		// A width of 100 on a 1080-pixel-wide screen gives d=2.7 and a result of 270.
		double d=(double)widthPixels/(double)(400);
		double widthd=(double)width*d;
		return (int)widthd;
	}

	/**
	 * 设置屏幕的宽和高
	 * @param widthPixels
	 * @param heightPixels
     */
	public static void setWidthPixelsHeightPixels(int widthPixels,int heightPixels){
		ResolutionHelper.widthPixels=widthPixels;
		ResolutionHelper.heightPixels=heightPixels;
	}

	/**
	 * These return the view's edges in pixels relative to its parent, as View.getTop and its
	 * siblings do.
	 */
	public static int getScreenViewTopHeight(View view){
		return view.getTop();
	}

	public static int getScreenViewBottomHeight(View view){
		return view.getBottom();
	}

	public static int getScreenViewLeftHeight(View view){
		return view.getLeft();
	}

	public static int getScreenViewRightHeight(View view){
		return view.getRight();
	}

}
