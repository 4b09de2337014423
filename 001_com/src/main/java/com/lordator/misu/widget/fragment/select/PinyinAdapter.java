/*
 * Feeds an ExpandableListView with items grouped by the first letter of a text key that the
 * subclass supplies. At construction every item goes into the AssortPinyinList's HashList. The
 * group keys are then sorted, and each group's items are sorted by the same item key. Group and
 * child lookups read that HashList by index. The subclass supplies the key and both row views, and
 * receives the group letter for its headers.
 */
package com.lordator.misu.widget.fragment.select;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 首字母排序适配器
 */
public abstract class PinyinAdapter<E> extends BaseExpandableListAdapter {
    private AssortPinyinList<E> assort;

    private LanguageComparator_CN<E> cnValueSort;

    private LanguageComparator_CN<String> cnKeySort;

    private List<String> strList = new ArrayList<>();

    /**
     * The subclass's getKeyForFirstChar runs during this constructor, before the subclass's own
     * field initializers, so it must work without them. dataList must not be null, and an empty
     * list gives zero groups.
     */
    public PinyinAdapter(List<E> dataList) {
        assort = new AssortPinyinList<E>() {
            @Override
            protected String getKeyForFirstChar(E data) {
                return PinyinAdapter.this.getKeyForFirstChar(data);
            }
        };

        // Children are ordered by the same key that picked their group.
        cnValueSort = new LanguageComparator_CN<E>() {
            @Override
            protected String getSortField(E data) {
                return PinyinAdapter.this.getKeyForFirstChar(data);
            }
        };

        // Group keys are the letters themselves, so they are compared as plain strings.
        cnKeySort = new LanguageComparator_CN<String>() {
            @Override
            protected String getSortField(String data) {
                return data;
            }
        };

        sort(dataList);
    }

    private void sort(List<E> dataList) {
        for (E data : dataList) {
            String key = getKeyForFirstChar(data);
            strList.add(key);
            assort.getHashList().add(data);
        }

        // Group order is fixed before the children are sorted, because groups are then reached by
        // index.
        assort.getHashList().sortKeyComparator(cnKeySort);
        int size = assort.getHashList().size();
        for (int i = 0; i < size; i++) {
            //子项根据中文进行排序
            Collections.sort(assort.getHashList().getValueListIndex(i), cnValueSort);
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return assort.getHashList().getValueIndex(groupPosition, childPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return assort.getHashList().getValueListIndex(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return assort.getHashList().getValueListIndex(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return assort.getHashList().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are simply their positions.
        return groupPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        E data = assort.getHashList().getValueIndex(groupPosition, childPosition);
        return getChildView(data, groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The header letter is recomputed from the group's first child, which relies on no group
        // being empty. A first child keyed "Zhang" or "张" gives "Z".
        String firstStr = assort.getFirstChar(getKeyForFirstChar(assort.getHashList().getValueIndex(groupPosition, 0)));
        return getGroupView(firstStr, groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public AssortPinyinList<E> getAssort() {
        return assort;
    }

    /**
     * 重写此方法以返回Child的View视图
     */
    public abstract View getChildView(E data, int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

    /**
     * 重写此方法以返回Group的View视图
     */
    public abstract View getGroupView(String str, int groupPosition, boolean isExpanded, View convertView, ViewGroup parent);

    /**
     * Returns the text whose first character decides the group and whose full value orders items
     * within it. The same key is read for grouping, for sorting children and for header labels.
     */
    protected abstract String getKeyForFirstChar(E data);
}
