/*
 * Sorts UserBeans by their sort letters, placing "#" after every other value.
 */
package com.SelvoTro.newContactBackup.util;

import com.SelvoTro.newContactBackup.entity.UserBean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<UserBean> {
	@Override
	public int compare(UserBean o1, UserBean o2) {
		if (o2.getSortLetters().equals("#") && !o1.getSortLetters().equals("#")){
			return -1;
		}else if (o1.getSortLetters().equals("#") && !o2.getSortLetters().equals("#")){
			return 1;
		}else {
			// Otherwise plain String comparison decides, so "A" precedes "B" and two "#" values
			// tie.
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}
}
