package com.example.swiplistview;

public final class R {
    public static final class attr {
        public static final int slideAnimationTime=0x7f010029;
        public static final int slideLeftAction=0x7f01002b;
        public static final int slideMode=0x7f01002a;
        public static final int slideRightAction=0x7f01002c;
    }
    public static final class id {
        public static final int both=0x7f0d000e;
        public static final int left=0x7f0d0019;
        public static final int none=0x7f0d001a;
        public static final int reveal=0x7f0d001c;
        public static final int right=0x7f0d001b;
        public static final int scroll=0x7f0d001d;
        public static final int slide_id_front_view;
        public static final int slide_id_left_back_view;
        public static final int slide_id_right_back_view;
        static {
        	slide_id_front_view = 0x7f0d0008;
			slide_id_left_back_view = slide_id_front_view+1;
			slide_id_right_back_view = slide_id_left_back_view+1;
        }
        
    }
    public static final class styleable {
        /** Attributes that can be used with a SlideListView.
    	<p>Includes the following attributes:</p>
    	<table>
    	<colgroup align="left" />
    	<colgroup align="left" />
    	<tr><th>Attribute</th><th>Description</th></tr>
    	<tr><td><code>{@link #SlideListView_slideAnimationTime com.example.swiplistview:slideAnimationTime}</code></td><td></td></tr>
    	<tr><td><code>{@link #SlideListView_slideLeftAction com.example.swiplistview:slideLeftAction}</code></td><td></td></tr>
    	<tr><td><code>{@link #SlideListView_slideMode com.example.swiplistview:slideMode}</code></td><td></td></tr>
    	<tr><td><code>{@link #SlideListView_slideRightAction com.example.swiplistview:slideRightAction}</code></td><td></td></tr>
    	</table>
    	@see #SlideListView_slideAnimationTime
    	@see #SlideListView_slideLeftAction
    	@see #SlideListView_slideMode
    	@see #SlideListView_slideRightAction
    	 */
        public static final int[] SlideListView= {
        		0x7f010029, 0x7f01002a, 0x7f01002b,
        		0x7f01002c 
        };
        /**
          <p>This symbol is the offset where the {@link com.example.swiplistview.R.attr#slideAnimationTime}
          attribute's value can be found in the {@link #SlideListView} array.
          @attr name com.example.swiplistview:slideAnimationTime
        */
        public static final int SlideListView_slideAnimationTime = 0;
        /**
          <p>This symbol is the offset where the {@link com.example.swiplistview.R.attr#slideLeftAction}
          attribute's value can be found in the {@link #SlideListView} array.
          @attr name com.example.swiplistview:slideLeftAction
        */
        public static final int SlideListView_slideLeftAction = 2;
        /**
          <p>This symbol is the offset where the {@link com.example.swiplistview.R.attr#slideMode}
          attribute's value can be found in the {@link #SlideListView} array.
          @attr name com.example.swiplistview:slideMode
        */
        public static final int SlideListView_slideMode = 1;
        /**
          <p>This symbol is the offset where the {@link com.example.swiplistview.R.attr#slideRightAction}
          attribute's value can be found in the {@link #SlideListView} array.
          @attr name com.example.swiplistview:slideRightAction
        */
        public static final int SlideListView_slideRightAction = 3;
    }
}
