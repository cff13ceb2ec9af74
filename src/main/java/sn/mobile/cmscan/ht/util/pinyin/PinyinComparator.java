/*
 * Orders SortModel items for a letter-indexed list; sortLetters must be non-null.
 */
package sn.mobile.cmscan.ht.util.pinyin;

import java.util.Comparator;

import sn.mobile.cmscan.ht.entity.SortModel;

/**
 * 按索引字母排序，"#" 排在最后；字母相同按拼音
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		if (!o1.sortLetters.equals(o2.sortLetters)) {
			if (o1.sortLetters.equals("#")) {
				return 1;
			}
			if (o2.sortLetters.equals("#")) {
				return -1;
			}
			return o1.sortLetters.compareTo(o2.sortLetters);
		}
		// String.valueOf turns a null pinyin into "null", so it compares instead of throwing.
		return String.valueOf(o1.pinYin).compareTo(String.valueOf(o2.pinYin));
	}
}
