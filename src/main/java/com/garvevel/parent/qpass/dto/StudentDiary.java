/*
 * Holds one diary day as a date and a list of DiaryItem entries, with twenty numbered item fields,
 * twenty numbered descr fields, three special fields and an image url.
 */
package com.garvevel.parent.qpass.dto;

import java.io.Serializable;
import java.util.List;

public class StudentDiary implements Serializable {
	private static final long serialVersionUID = 1L;
	public String date;
	/**
	 * No default list is given, so diaryItems is null until it is set.
	 */
	public List<DiaryItem> diaryItems;
	/**
	 * The numbered item fields are separate String fields, not an array, so code that reads them
	 * must name each one.
	 */
	public String item1;
	public String item2;
	public String item3;
	public String item4;
	public String item5;
	public String item6;
	public String item7;
	public String item8;
	public String item9;
	public String item10;
	public String item11;
	public String item12;
	public String item13;
	public String item14;
	public String item15;
	public String item16;
	public String item17;
	public String item18;
	public String item19;
	public String item20;
	
	/**
	 * The descr fields use the same numbering, one to twenty, as the item fields above.
	 */
	public String descr1;
	public String descr2;
	public String descr3;
	public String descr4;
	public String descr5;
	public String descr6;
	public String descr7;
	public String descr8;
	public String descr9;
	public String descr10;
	public String descr11;
	public String descr12;
	public String descr13;
	public String descr14;
	public String descr15;
	public String descr16;
	public String descr17;
	public String descr18;
	public String descr19;
	public String descr20;
	/**
	 * Three special fields and an image url close the record; all are null unless set.
	 */
	public String special1;
	public String special2;
	public String special3;
	public String imgUrl;
}
