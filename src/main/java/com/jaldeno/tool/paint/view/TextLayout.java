/*
 * A text-entry panel that previews typed text and turns it into a bitmap sticker. The constructor
 * inflates the layout into this view and then wires the children. Twenty-six sample labels each
 * load one asset font, and tapping a label applies that font to the preview label. A colour button
 * opens a picker whose OK result colours the preview and is kept in a field. A text watcher copies
 * every edit into the preview. The preview label is the shared state: TextPickerTask reads its
 * face and text size, plus the stored colour, to draw the sticker, then clears the input, which
 * clears the preview as well.
 */
package com.jaldeno.tool.paint.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageButton;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branerix.photoeditor.R;
import com.jaldeno.tool.view.CollageViewMaker;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

/**
 * Extending FrameLayout lets the inflated picker layout become this view's child, and the
 * two-argument constructor lets the panel be declared in XML.
 */
public class TextLayout extends FrameLayout
{
	LinearLayout text_picker_layout;
	EditText editText;
	/**
	 * The preview label plus twenty-six font samples; sample N pairs with typefaceN and with asset
	 * fontN, so all three must stay aligned when a font is added or removed.
	 */
	TextView txt_show_text, fontView1, fontView2, fontView3, fontView4, fontView5, fontView6, fontView7, fontView8, fontView9, fontView10, fontView11, fontView12, fontView13, fontView14, fontView15, fontView16, fontView17, fontView18, fontView19, fontView20, fontView21, fontView22, fontView23, fontView24, fontView25, fontView26;
	TextView txt_cancel, txt_color;

	/**
	 * The cancel and OK labels get no click handling in this class, so the host reaches them
	 * through these getters and attaches its own.
	 */
	public TextView getTxt_cancel() {
		return txt_cancel;
	}

	public TextView getTxt_ok() {
		return txt_ok;
	}
	public TextView gettxt_show_text() {
		return txt_show_text;
	}


	Animation anim_slide_in_bottom, anim_slide_out_bottom;
	TextView txt_ok;
	/**
	 * Colour last confirmed in the picker; it starts white to match the preview colour set in
	 * setFont, and only the picker's OK path changes it.
	 */
	int m_color = Color.WHITE;

	/**
	 * Loaded once per view instance in setFont and kept, so a tap only reassigns a face instead of
	 * reading the asset again.
	 */
	Typeface typeface1,typeface2,typeface3,typeface4,typeface5,typeface6,typeface7,typeface8,typeface9,typeface10,typeface11,typeface12,typeface13,typeface14,typeface15,typeface16,typeface17,typeface18,typeface19,typeface20,typeface21,typeface22,typeface23,typeface24,typeface25,typeface26;

	public TextLayout(final Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
		// which is what lets setFont find them with findViewById; setFont must therefore run after
		// the inflate.
		final LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.text_picker_layout, this, true);
		setFont(context);
	}

	/**
	 * Binds all child views, loads the fonts and installs every listener; it runs once from the
	 * constructor, and an id missing from the layout surfaces here as a null dereference.
	 */
	private void setFont(Context context)
	{
		txt_show_text = (TextView)findViewById(R.id.txt_showText);
		txt_show_text.setTextColor(Color.WHITE);
		editText = (EditText)findViewById(R.id.txt_editText);
		// Shows a Done action key on the soft keyboard for the input field.
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		txt_cancel = (TextView)findViewById(R.id.txt_cancel);
		txt_color = (TextView)findViewById(R.id.txt_text_color);
		txt_ok = (TextView)findViewById(R.id.txt_ok);
		fontView1 = (TextView)findViewById(R.id.txt_font1);
		fontView2 = (TextView)findViewById(R.id.txt_font2);
		fontView3 = (TextView)findViewById(R.id.txt_font3);
		fontView4 = (TextView)findViewById(R.id.txt_font4);
		fontView5 = (TextView)findViewById(R.id.txt_font5);
		fontView6 = (TextView)findViewById(R.id.txt_font6);
		fontView7 = (TextView)findViewById(R.id.txt_font7);
		fontView8 = (TextView)findViewById(R.id.txt_font8);
		fontView9 = (TextView)findViewById(R.id.txt_font9);
		fontView10 = (TextView)findViewById(R.id.txt_font10);
		fontView11 = (TextView)findViewById(R.id.txt_font11);
		fontView12 = (TextView)findViewById(R.id.txt_font12);
		fontView13 = (TextView)findViewById(R.id.txt_font13);
		fontView14 = (TextView)findViewById(R.id.txt_font14);
		fontView15 = (TextView)findViewById(R.id.txt_font15);
		fontView16 = (TextView)findViewById(R.id.txt_font16);
		fontView17 = (TextView)findViewById(R.id.txt_font17);
		fontView18 = (TextView)findViewById(R.id.txt_font18);
		fontView19 = (TextView)findViewById(R.id.txt_font19);
		fontView20 = (TextView)findViewById(R.id.txt_font20);
		fontView21 = (TextView)findViewById(R.id.txt_font21);
		fontView22 = (TextView)findViewById(R.id.txt_font22);
		fontView23 = (TextView)findViewById(R.id.txt_font23);
		fontView24 = (TextView)findViewById(R.id.txt_font24);
		fontView25 = (TextView)findViewById(R.id.txt_font25);
		fontView26 = (TextView)findViewById(R.id.txt_font26);
		// Asset paths must match the files exactly, so each extension here, including the .otf and
		// upper-case .TTF entries, has to agree with the file in the fonts asset folder.
		typeface1 = Typeface.createFromAsset(getContext().getAssets(), "fonts/font1.ttf");
		typeface2 = Typeface.createFromAsset(getContext().getAssets(), "fonts/font2.otf");
		typeface3 = Typeface.createFromAsset(getContext().getAssets(), "fonts/font3.ttf");
		typeface4 = Typeface.createFromAsset(getContext().getAssets(), "fonts/font4.ttf");
		typeface5 = Typeface.createFromAsset(getContext().getAssets(), "fonts/font5.ttf");
		typeface6 = Typeface.createFromAsset(getContext().getAssets(), "fonts/font6.otf");
		typeface7 = Typeface.createFromAsset(getContext().getAssets(), "fonts/font7.ttf");
		typeface8 = Typeface.createFromAsset(getContext().getAssets(), "fonts/font8.ttf");
		typeface9 = Typeface.createFromAsset(getContext().getAssets(), "fonts/font9.ttf");
		typeface10 = Typeface.createFromAsset(getContext().getAssets(), "fonts/font10.ttf");
		typeface11 = Typeface.createFromAsset(getContext().getAssets(), "fonts/font11.TTF");
		typeface12 = Typeface.createFromAsset(getContext().getAssets(), "fonts/font12.ttf");
		typeface13 = Typeface.createFromAsset(getContext().getAssets(), "fonts/font13.ttf");
		typeface14 = Typeface.createFromAsset(getContext().getAssets(), "fonts/font14.ttf");
		typeface15 = Typeface.createFromAsset(getContext().getAssets(), "fonts/font15.ttf");
		typeface16 = Typeface.createFromAsset(getContext().getAssets(), "fonts/font16.ttf");
		typeface17 = Typeface.createFromAsset(getContext().getAssets(), "fonts/font17.ttf");
		typeface18 = Typeface.createFromAsset(getContext().getAssets(), "fonts/font18.ttf");
		typeface19 = Typeface.createFromAsset(getContext().getAssets(), "fonts/font19.ttf");
		typeface20 = Typeface.createFromAsset(getContext().getAssets(), "fonts/font20.ttf");
		typeface21 = Typeface.createFromAsset(getContext().getAssets(), "fonts/font21.ttf");
		typeface22 = Typeface.createFromAsset(getContext().getAssets(), "fonts/font22.ttf");
		typeface23 = Typeface.createFromAsset(getContext().getAssets(), "fonts/font23.ttf");
		typeface24 = Typeface.createFromAsset(getContext().getAssets(), "fonts/font24.ttf");
		typeface25 = Typeface.createFromAsset(getContext().getAssets(), "fonts/font25.ttf");
		typeface26 = Typeface.createFromAsset(getContext().getAssets(), "fonts/font26.ttf");
		// Each sample label renders in its own face, so the list itself previews the fonts.
		fontView1.setTypeface(typeface1);
		fontView2.setTypeface(typeface2);
		fontView3.setTypeface(typeface3);
		fontView4.setTypeface(typeface4);
		fontView5.setTypeface(typeface5);
		fontView6.setTypeface(typeface6);
		fontView7.setTypeface(typeface7);
		fontView8.setTypeface(typeface8);
		fontView9.setTypeface(typeface9);
		fontView10.setTypeface(typeface10);
		fontView11.setTypeface(typeface11);
		fontView12.setTypeface(typeface12);
		fontView13.setTypeface(typeface13);
		fontView14.setTypeface(typeface14);
		fontView15.setTypeface(typeface15);
		fontView16.setTypeface(typeface16);
		fontView17.setTypeface(typeface17);
		fontView18.setTypeface(typeface18);
		fontView19.setTypeface(typeface19);
		fontView20.setTypeface(typeface20);
		fontView21.setTypeface(typeface21);
		fontView22.setTypeface(typeface22);
		fontView23.setTypeface(typeface23);
		fontView24.setTypeface(typeface24);
		fontView25.setTypeface(typeface25);
		fontView26.setTypeface(typeface26);

		// A tap only changes the preview's face; the chosen face is stored nowhere else, and
		// getTypeFace reads it back from the preview.
		fontView1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_show_text.setTypeface(typeface1);
			}
		});
		fontView2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_show_text.setTypeface(typeface2);
			}
		});
		fontView3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_show_text.setTypeface(typeface3);
			}
		});
		fontView4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_show_text.setTypeface(typeface4);
			}
		});
		fontView5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_show_text.setTypeface(typeface5);
			}
		});
		fontView6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_show_text.setTypeface(typeface6);
			}
		});
		fontView7.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_show_text.setTypeface(typeface7);
			}
		});
		fontView8.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_show_text.setTypeface(typeface8);
			}
		});
		fontView9.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_show_text.setTypeface(typeface9);
			}
		});
		fontView10.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_show_text.setTypeface(typeface10);
			}
		});
		fontView11.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_show_text.setTypeface(typeface11);
			}
		});
		fontView12.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_show_text.setTypeface(typeface12);
			}
		});
		fontView13.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_show_text.setTypeface(typeface13);
			}
		});
		fontView14.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_show_text.setTypeface(typeface14);
			}
		});
		fontView15.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_show_text.setTypeface(typeface15);
			}
		});
		fontView16.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_show_text.setTypeface(typeface16);
			}
		});
		fontView17.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_show_text.setTypeface(typeface17);
			}
		});
		fontView18.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_show_text.setTypeface(typeface18);
			}
		});
		fontView19.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_show_text.setTypeface(typeface19);
			}
		});
		fontView20.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_show_text.setTypeface(typeface20);
			}
		});
		fontView21.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_show_text.setTypeface(typeface21);
			}
		});
		fontView22.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_show_text.setTypeface(typeface22);
			}
		});
		fontView23.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_show_text.setTypeface(typeface23);
			}
		});
		fontView24.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_show_text.setTypeface(typeface24);
			}
		});
		fontView25.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_show_text.setTypeface(typeface25);
			}
		});
		fontView26.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_show_text.setTypeface(typeface26);
			}
		});
		txt_color.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens on black each time, not on the current colour. OK updates the
				// preview and m_color together, so getColor matches what the preview shows; cancel
				// changes neither.
				AmbilWarnaDialog dialog = new AmbilWarnaDialog(getContext(), Color.BLACK, new OnAmbilWarnaListener() {
					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						txt_show_text.setTextColor(color);
						m_color = color;
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {

					}
				});

				dialog.show();
			}
		});
		// Only afterTextChanged acts: it copies the whole field into the preview after every edit,
		// including the clear at the end of TextPickerTask.
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
										  int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				txt_show_text.setText(editText.getText().toString());
			}
		});

	}

	/**
	 * Returns the stored colour rather than reading the preview; both hold the same value because
	 * they change together.
	 */
	public int getColor()
	{
		return m_color;
	}
	/**
	 * Returns whatever face the preview holds: the last sample tapped, or the layout's own face if
	 * none has been tapped.
	 */
	public Typeface getTypeFace()
	{
		return txt_show_text.getTypeface();
	}

	/**
	 * Puts the text typed in the field, in the chosen face and colour, on the layer as one sticker.
	 * An empty field adds nothing. The delete button is the host's; it shows it when the layer
	 * holds items.
	 */
	public void TextPickerTask(CollageViewMaker layer, ImageButton deleteButton)
	{
		String text = editText.getText().toString();
		// Whitespace-only input counts as empty, so the method returns before drawing anything and
		// leaves the field as typed.
		if (text.trim().length() == 0) {
			return;
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(getColor());
		paint.setTypeface(getTypeFace());
		// Draws at twice the preview's pixel text size, so the sticker text comes out larger than
		// the preview text.
		paint.setTextSize(txt_show_text.getTextSize() * 2);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// The bitmap is the measured text plus 4 px of padding on each side; for example, a
		// measured width of 100.3 with ascent -30 and descent 8 gives a 109 by 46 bitmap.
		int width = (int) Math.ceil(paint.measureText(text)) + 8;
		int height = (int) Math.ceil(metrics.descent - metrics.ascent) + 8;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Ascent is negative, so a baseline at 4 - ascent puts the top of the tallest glyph 4 px
		// below the edge; with ascent -30 the baseline is at y 34, and the descent of 8 ends at
		// 42, leaving 4 px below.
		new Canvas(bitmap).drawText(text, 4, 4 - metrics.ascent, paint);
		layer.loadStrickerText(bitmap);
		// Clearing the field triggers the text watcher, which empties the preview too, so the
		// panel is ready for the next entry.
		editText.setText("");
	}
}
