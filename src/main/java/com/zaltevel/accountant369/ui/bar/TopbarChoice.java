/*
 * A custom title bar that inflates topbar_choice into itself, with an optional left button, a
 * right icon or text, and a tappable title. The constructor calls setup, which runs the
 * createAdapter and createItemListener hooks (empty here) before inflateViews, so subclasses can
 * fill adapter and itemListener in time for bindPopup. The title area is visible only when a
 * non-empty adapter exists, in which case one ChoicePopup is built. A title click listener is
 * attached either way.
 */
package com.zaltevel.accountant369.ui.bar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.adapter.ChoiceAdapter;
import com.zaltevel.accountant369.ui.common.ChoicePopup;

public class TopbarChoice extends FrameLayout {

	private static final String TAG = "TopChoice";

	protected Context context;
	
	/**
	 * Both stay null in this class, which leaves the title area invisible; subclasses assign them
	 * in the creation hooks.
	 */
	protected ChoiceAdapter adapter;
    protected ChoicePopup.OnChoiceListener itemListener;
	
	LinearLayout topLayout;

	private LinearLayout leftLayout; // bar left layout
	private ImageView leftIcon;

	private LinearLayout rightLayout; // bar right layout
	private ImageView rightIcon;

    private LinearLayout titleLayout; // bar title layout
	private TextView titleText;
	
    private TextView rightText;
		
	/**
	 * This constructor delegates to the two-argument constructor with no attributes.
	 */
	public TopbarChoice(Context context) {
		this(context, null);
	}
	
	public TopbarChoice(Context context, AttributeSet attrs) {
		super(context, attrs);
		// These run inside the constructor, so an overriding subclass method runs before that
		// subclass's own field initializers.
		setup(context);
		inflateViews();
	}
	
	protected void setup(Context context) {
		this.context = context;
		
		createAdapter();
		createItemListener();
	}
	
	protected void createAdapter() {
	}
	

	protected void createItemListener() {
	}

	protected void inflateViews() {
		// The layout is attached as children of this FrameLayout, which is why the findViewById
		// calls below search this view.
		LayoutInflater.from(context).inflate(R.layout.topbar_choice, this);
		
        topLayout = (LinearLayout) findViewById(R.id.ll_top); // 整个View
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);

        leftLayout = (LinearLayout) findViewById(R.id.ll_left); // 左侧按扭
        leftIcon = (ImageView) findViewById(R.id.iv_left);

        rightLayout = (LinearLayout) findViewById(R.id.ll_right); // 右侧按钮
        rightIcon = (ImageView)findViewById(R.id.iv_right);
        
        titleText = (TextView)findViewById(R.id.tv_title);
        rightText = (TextView)findViewById(R.id.tv_right);

        // Passes the fields filled by the hooks; the popup state is decided here, during
        // construction.
        bindPopup(adapter, itemListener);
        titleLayout.setOnClickListener(new TopbarTitleClickListener(this));
    }

	/**
	 * Skipped in the layout editor preview. Once a popup exists, later calls are ignored, even
	 * with a different adapter. A null or empty adapter hides the title with INVISIBLE, so it
	 * still takes up its space.
	 */
	public void bindPopup(ChoiceAdapter adapter, ChoicePopup.OnChoiceListener itemListener) {
	    
	    if(isInEditMode()) {
	        return;
	    }
	    
	    if(popup == null) {
    		if(adapter == null || adapter.isEmpty()) {
    			titleLayout.setVisibility(View.INVISIBLE);
    		} else {
    			popup = new ChoicePopup(context, adapter, itemListener, false);
    			titleLayout.setVisibility(View.VISIBLE);
    		}
	    }
	}
	
	 //返回
    public void setBackOnclick(Activity activity) {
        // The listener receives both this bar and the activity it acts on.
        leftLayout.setOnClickListener(new TopbarBackClickListener(this, activity));
    }

    //隐藏左边按钮
    public void hideLeft() {
        // GONE, unlike INVISIBLE, also frees the button's space in the bar.
        leftLayout.setVisibility(View.GONE);
    }

    //隐藏右面按钮
    public void hideRight() {
        rightLayout.setVisibility(View.GONE);
    }

    // 指定左侧按钮图片和点击事件
    public void showLeftIcon(int resId, OnClickListener onClickListener) {
        leftLayout.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(resId);
        leftLayout.setOnClickListener(onClickListener);
    }

    /**
     * The right icon and the right text are exclusive: showing one hides the other. The listener
     * goes on the whole right layout, so its full area is tappable.
     */
    public void showRightIcon(int resId, OnClickListener onClickListener) {
        rightLayout.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(resId);
        rightLayout.setOnClickListener(onClickListener);
    }

    // 指定标题
    public void setTitle(String title) {
    	titleText.setText(title);
    }

    //指定右侧文本和点击事件
    public void showRightText(String text, OnClickListener onClickListener) {
        // Mirrors showRightIcon with the roles swapped: the text is visible, the icon is gone, and
        // the click still lands on rightLayout.
        rightLayout.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        rightIcon.setVisibility(View.GONE);
        rightText.setText(text);
        rightLayout.setOnClickListener(onClickListener);
    }

   	/* ---------------------------- PopupWindow -------------------------------- */
    
    ChoicePopup popup;
	
}
