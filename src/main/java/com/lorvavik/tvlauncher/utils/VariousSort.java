package com.lorvavik.tvlauncher.utils;

import java.util.ArrayList;

/**
 * The six sorts of ArithmeticUtil, in its order: insertion, bubble, selection, quick, merge and
 * heap. Each sorts ascending and moves elements only by swapping two of them, so the
 * PlusArraylist variants apply every swap to the list too.
 */
public class VariousSort {
	public static ArithmeticUtil.Sort[] impl;

	public static synchronized void initImpl() {
		if (impl == null) {
			ArithmeticUtil.Sort[] sorts = new ArithmeticUtil.Sort[6];
			for (int i = 0; i < sorts.length; i++) {
				sorts[i] = new Sorter(i + 1);
			}
			impl = sorts;
		}
	}

	/** The elements to sort, seen through a comparison and a swap of two positions. */
	private static abstract class Seq {
		abstract boolean less(int i, int j);
		abstract void swap(int i, int j);
	}

	private static class Sorter implements ArithmeticUtil.Sort {
		private final int method;

		Sorter(int method) {
			this.method = method;
		}

		@Override
		public void sort(final int[] data) {
			run(method, new Seq() {
				boolean less(int i, int j) { return data[i] < data[j]; }
				void swap(int i, int j) { ArithmeticUtil.swap(data, i, j); }
			}, data.length);
		}

		@Override
		public void sortPlusArraylist(final int[] data, final ArrayList<Integer> arr) {
			run(method, new Seq() {
				boolean less(int i, int j) { return data[i] < data[j]; }
				void swap(int i, int j) { ArithmeticUtil.swapPlusArraylist(data, arr, i, j); }
			}, data.length);
		}

		@Override
		public void sortPlusArraylist(final float[] data, final ArrayList<Integer> arr) {
			run(method, new Seq() {
				boolean less(int i, int j) { return data[i] < data[j]; }
				void swap(int i, int j) { ArithmeticUtil.swapPlusArraylist(data, arr, i, j); }
			}, data.length);
		}
	}

	private static void run(int method, Seq s, int n) {
		switch (method) {
		case ArithmeticUtil.INSERT:
			insert(s, 0, n - 1);
			break;
		case ArithmeticUtil.BUBBLE:
			for (int end = n - 1; end > 0; end--) {
				boolean swapped = false;
				for (int i = 0; i < end; i++) {
					if (s.less(i + 1, i)) {
						s.swap(i, i + 1);
						swapped = true;
					}
				}
				if (!swapped) break;
			}
			break;
		case ArithmeticUtil.SELECTION:
			for (int i = 0; i < n - 1; i++) {
				int min = i;
				for (int j = i + 1; j < n; j++) {
					if (s.less(j, min)) min = j;
				}
				if (min != i) s.swap(i, min);
			}
			break;
		case ArithmeticUtil.IMPROVED_QUICK:
			quick(s, 0, n - 1);
			break;
		case ArithmeticUtil.IMPROVED_MERGE:
			for (int width = 1; width < n; width *= 2) {
				for (int lo = 0; lo + width < n; lo += 2 * width) {
					merge(s, lo, lo + width, Math.min(lo + 2 * width, n) - 1);
				}
			}
			break;
		case ArithmeticUtil.HEAP:
			for (int i = n / 2 - 1; i >= 0; i--) siftDown(s, i, n);
			for (int end = n - 1; end > 0; end--) {
				s.swap(0, end);
				siftDown(s, 0, end);
			}
			break;
		}
	}

	private static void insert(Seq s, int lo, int hi) {
		for (int i = lo + 1; i <= hi; i++) {
			for (int j = i; j > lo && s.less(j, j - 1); j--) s.swap(j, j - 1);
		}
	}

	/** Quick sort on the middle element as pivot, with insertion sort for short ranges. */
	private static void quick(Seq s, int lo, int hi) {
		while (hi - lo > 8) {
			s.swap((lo + hi) >>> 1, hi);
			int p = lo;
			for (int i = lo; i < hi; i++) {
				if (s.less(i, hi)) s.swap(i, p++);
			}
			s.swap(p, hi);
			if (p - lo < hi - p) {
				quick(s, lo, p - 1);
				lo = p + 1;
			} else {
				quick(s, p + 1, hi);
				hi = p - 1;
			}
		}
		insert(s, lo, hi);
	}

	/** Merges the sorted runs lo..mid-1 and mid..hi in place, each element of the second run swapped down into place. */
	private static void merge(Seq s, int lo, int mid, int hi) {
		if (!s.less(mid, mid - 1)) return;
		for (int i = mid; i <= hi; i++) {
			for (int j = i; j > lo && s.less(j, j - 1); j--) s.swap(j, j - 1);
		}
	}

	private static void siftDown(Seq s, int i, int n) {
		while (2 * i + 1 < n) {
			int child = 2 * i + 1;
			if (child + 1 < n && s.less(child, child + 1)) child++;
			if (!s.less(i, child)) return;
			s.swap(i, child);
			i = child;
		}
	}
}
