package app.contacts;

import com.chaoxing.study.contacts.R;

/**
 * 排序选项列表
 *
 */
public class SortOptions {


    /**
     * 默认排序内容
     */
    public static final int[] SORT_OPTIONS_DEFAULT = {
            R.string.pcenter_contents_DefaultOrder,
            R.string.pcenter_contents_SortbyAuthorStars,
            R.string.pcenter_contents_SortbyApplicationAmount,
            R.string.pcenter_contents_SortbyNotes,
            R.string.pcenter_contents_SortbyCollections,
            R.string.pcenter_contents_SortbyReadingHours,
    };

    /**
     * 带首字母的排序选项
     */
    public static final int[] SORT_OPTIONS_WITH_PINYIN = {
            R.string.pcenter_contents_DefaultOrder,
            R.string.pcenter_contents_SortbyCapitalLetter,
            R.string.pcenter_contents_SortbyAuthorStars,
            R.string.pcenter_contents_SortbyApplicationAmount,
            R.string.pcenter_contents_SortbyNotes,
            R.string.pcenter_contents_SortbyCollections,
            R.string.pcenter_contents_SortbyReadingHours,
    };

}
