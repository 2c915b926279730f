package com.SelvoTro.newCamera.camera;

/**
 * 控制尺寸大小
 */
public class Size implements Comparable {
    public int width;
    public int height;
    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Orders by width only. A narrower size compares as -1, and one of equal width
     * compares as 0.
     */
    @Override
    public int compareTo(Object o) {
        int result = -1;
        if (this == o) {
            result = 0;
        } else if ((o != null) && (o instanceof Size)) {
            Size u = (Size) o;
            if (this.width > u.width) {
                result = 1;
            } else if (this.width == u.width) {
                result = 0;
            }
        }
        return result;
    }
}
