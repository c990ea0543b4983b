package com.abc.project.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScroolListview extends ListView {
	public NoScroolListview(Context context) {
		super(context);
	}

	public NoScroolListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScroolListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// Measure with the largest possible height so all items are shown inside a scrolling parent
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	// The size is Integer.MAX_VALUE >> 2 so it fits the 30 size bits of a measure spec. AT_MOST
	// then lets the list take its full content height.
	int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
	super.onMeasure(widthMeasureSpec, expandSpec);
	}
	}
