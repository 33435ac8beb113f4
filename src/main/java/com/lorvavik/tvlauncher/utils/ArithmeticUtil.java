/*
 * Static front end to sorting algorithms chosen by the constants INSERT through HEAP, plus swap
 * helpers that keep a parallel index list aligned with the array being sorted.
 */
package com.lorvavik.tvlauncher.utils;

import java.util.ArrayList;

public class ArithmeticUtil {
	public static final int INSERT = 1;
	public static final int BUBBLE = 2;
	public static final int SELECTION = 3;
	public static final int IMPROVED_QUICK = 4;
	public static final int IMPROVED_MERGE = 5;
	public static final int HEAP = 6;

	public interface Sort {
		public void sort(int[] data);
		public void sortPlusArraylist(int[] data, ArrayList<Integer> arr);
		public void sortPlusArraylist(float[] data, ArrayList<Integer> arr);
	}

	/**
	 * method is 1-based and picks VariousSort.impl[method-1], so INSERT (1) uses slot 0 and HEAP
	 * (6) slot 5; initImpl runs before the table is indexed.
	 */
	public static void sort(int[] data, int method){
		VariousSort.initImpl();
		VariousSort.impl[method-1].sort(data);
	}

	public static void sortPlusArraylist(int[] data, ArrayList<Integer> arr, int method){
		VariousSort.initImpl();
		VariousSort.impl[method-1].sortPlusArraylist(data, arr);
	}

	public static void sortPlusArraylist(float[] data, ArrayList<Integer> arr, int method){
		VariousSort.initImpl();
		VariousSort.impl[method-1].sortPlusArraylist(data, arr);
	}

	public static void swap(int[] data, int i, int j){
		int temp = data[i];
		data[i] = data[j];
		data[j] = temp;
	}

	/**
	 * Swaps positions i and j in both data and arr so arr keeps tracking where each value came
	 * from; e.g. data {5,2} with arr {0,1} becomes {2,5} and {1,0}.
	 */
	public static void swapPlusArraylist(int[] data, ArrayList<Integer> arr, int i, int j){
		int temp = data[i];
		data[i] = data[j];
		data[j] = temp;

		int temp2 = arr.get(i);
		arr.set(i, arr.get(j));
		arr.set(j, temp2);
	}

	public static void swapPlusArraylist(float[] data, ArrayList<Integer> arr, int i, int j){
		float temp = data[i];
		data[i] = data[j];
		data[j] = temp;

		int temp2 = arr.get(i);
		arr.set(i, arr.get(j));
		arr.set(j, temp2);
	}
}
