/*
 * Custom view that draws a ring-shaped wrong-rate gauge and animates it from zero up to the given
 * score. init sizes everything from one dimension, tb, and registers a one-shot pre-draw listener.
 * That listener starts a background thread, which raises arc_y and score_text step by step and
 * calls postInvalidate. onDraw then paints the ring, the counting number, a % sign and the labels
 * from those fields.
 */
package com.zaltevel.accountant369.framework.view.customview.imageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.zaltevel.acc369.R;

public class WrongRateArc extends View {
	private int blackColor = 0x70000000, blueColor = 0xff00ffff,
			fineLineColor = 0x5faaaaaa,whiteColor=0xddffffff;
	private Paint paint_black, paint_white,//弧形的画笔
	          paint_score,paint_percent,paint_wrongRate,paint_questionNum;
	private RectF rectf; 
	private int score,WrongNum,score_text;
	private float arc_y=0, tb;

	public WrongRateArc(Context context,int score,int WrongNum,int baseColor,int Color) {
		super(context);
		init(score,WrongNum,baseColor,Color);
	}

	@SuppressLint("ResourceAsColor")
	public void init(int score,int WrongNum,int baseColor,int Color) {
		this.score=score;
		this.WrongNum=WrongNum;
		// tb is the base unit: every stroke width, text size and text position, and the view's own
		// size, are multiples of it.
		this.tb = getResources().getDimension(R.dimen.historyscore_rate);
		paint_black = new Paint();
		paint_black.setAntiAlias(true);
		paint_black.setColor(baseColor);
		paint_black.setStrokeWidth(1.0f * tb);
		paint_black.setStyle(Paint.Style.STROKE);
		paint_white = new Paint();
		paint_white.setAntiAlias(true);
		paint_white.setColor(Color);
		paint_white.setStrokeWidth(1.0f * tb);
		paint_white.setStyle(Paint.Style.STROKE);
		paint_score=new Paint();
		paint_score.setAntiAlias(true);
		paint_score.setColor(baseColor);
		paint_score.setTextSize(tb*8);
		paint_score.setStrokeWidth(tb*0.5f);
		paint_score.setTextAlign(Paint.Align.CENTER);
		paint_percent=new Paint();
		paint_percent.setAntiAlias(true);
		paint_percent.setColor(baseColor);
		paint_percent.setTextSize(tb*2);
		paint_percent.setStrokeWidth(tb*0.5f);
		paint_wrongRate=new Paint();
		paint_wrongRate.setAntiAlias(true);
		paint_wrongRate.setColor(getResources().getColor(R.color.color_gray_text));
		paint_wrongRate.setTextSize(tb*1.5f);
		paint_wrongRate.setStrokeWidth(tb*0.5f);
		paint_questionNum=new Paint();
		paint_questionNum.setAntiAlias(true);
		paint_questionNum.setColor(baseColor);
		paint_questionNum.setTextSize(tb*1.5f);
		paint_questionNum.setStrokeWidth(tb*0.5f);
		rectf = new RectF();
		// The ring's bounding box is inset by half the stroke width (0.5tb), so the tb-wide stroke
		// stays inside the view, which is 19.5tb square. The ring's diameter is 18tb.
		rectf.set(tb*0.5f, tb*0.5f, tb*18.5f, tb*18.5f);
		this.setLayoutParams(new ViewGroup.LayoutParams((int) (tb * 19.5f),
				(int) (tb * 19.5f)));
		this.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// 首次绘制前启动动画线程
						new thread();
						// Removing the listener means the animation starts only once. Returning
						// false cancels this draw pass.
						getViewTreeObserver().removeOnPreDrawListener(this);
						return false;
					}
				});
	}

	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
		//画背景圆
		c.drawArc(rectf, -90, 360, false, paint_black);
		// arc_y grows clockwise from the top (-90 degrees) over the full base circle.
		c.drawArc(rectf, -90, arc_y, false, paint_white);
		c.drawText(score_text+"", 9.7f*tb, 12.0f*tb, paint_score);
		c.drawText("%", 15.0f*tb, 12.0f*tb, paint_percent);
		c.drawText("错题率", 7.5f*tb, 4.0f*tb, paint_wrongRate);
		c.drawText("共 "+WrongNum+" 题", 7.0f*tb, 16*tb, paint_questionNum);
	}

	class thread implements Runnable {
		private Thread thread;
		private int statek;
		int count;

		public thread() {
			thread = new Thread(this);
			thread.start();
		}

		@Override
		public void run() {
			// After a 200 ms delay, each 15 ms step adds 3.6 degrees to the arc and one to the
			// shown number. So score 100 ends at a full 360-degree ring, and score 40 ends at 144
			// degrees showing 40. The do-while stops once count reaches score; with score 0 it
			// performs only the first sleep.
			do {
				switch (statek) {
				case 0:
					try {
						Thread.sleep(200);
						statek = 1;
					} catch (InterruptedException e) {
					}
					break;
				case 1:
					try {
						Thread.sleep(15);
						arc_y += 3.6f;
						score_text++;
						count++;
						postInvalidate();//刷新界面
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					break;

				}
			} while (count < score);
		}
	}
}
