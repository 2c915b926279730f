/*
 * Holds mutable static UI reference values: a 720 by 1280 size and a density value of 4.
 */
package com.SelvoTro.HomePage.indicator;

public class Config {

	public static int UI_WIDTH = 720;
	public static int UI_HEIGHT = 1280;
	public static int UI_DENSITY = 4;
}
