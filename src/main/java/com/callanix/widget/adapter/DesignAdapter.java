package com.callanix.widget.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.CleanDigitalClocklappboratory.R;
import com.a.a.b.d_2;
import com.callanix.widget.AllDesignsActivity;
import com.callanix.widget.settings.FontStyle;
import com.callanix.widget.weather.PrefsStore;
import com.kovacnicaCmsLibrary.CmsHelper;
import com.kovacnicaCmsLibrary.models.ads.CmsAd;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;

import me.grantland.widget.AutofitTextView;

/**
 * DesignAdapter
 * <p>
 * this adapter lists the designs shown in AllDesignsActivity, with native ads between them
 */
public class DesignAdapter extends RecyclerView.Adapter<DesignAdapter.BaseHolder> {

    public static int selectedPosition = -1;
    public static int selectedDesignPosition = -1;

    private LayoutInflater inflater;
    private Context context;
    private Calendar calendar;
    ArrayList<FontStyle> designs;
    public ArrayList<CmsAd> nativeAds;
    public ArrayList<Integer> itemTypes;
    /**
     * Used only when designs is null. Otherwise the constructor replaces it with designs.size().
     */
    int itemTotal = 21;
    String dateText;
    Paint paint;
    FrameLayout.LayoutParams designLayoutParams;
    FrameLayout.LayoutParams adNativeLayoutParams;

    /**
     * The tag holds the design index set in DesignHolder.bindPosition, not the list position. A
     * click on a locked design offers unlocking through the video instead of applying the design.
     */
    View.OnClickListener onDesignClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final int position = (Integer) v.getTag();

            if (designs.get(position).locked) {

                if (CmsHelper.isReady(context, context.getString(R.string.cms_video))) {

                    new AlertDialog.Builder(context)
                            .setTitle(context.getString(R.string.designLocked))
                            .setMessage(context.getString(R.string.designTitle))
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Readiness is checked again because the video may stop being
                                    // ready while the dialog is open. The position is stored on
                                    // the activity before the video is shown. context must be an
                                    // AllDesignsActivity.
                                    if (CmsHelper.isReady(context, context.getString(R.string.cms_video))) {
                                        ((AllDesignsActivity) context).selectedPosition = position;
                                        CmsHelper.show(context, context.getString(R.string.cms_video));
                                    }

                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    //Cancelled.
                                    dialog.dismiss();
                                }
                            })
                            .setIcon(R.drawable.ic_launcher)
                            .show();
                } else {
                    new AlertDialog.Builder(context)
                            .setTitle(context.getString(R.string.app_name))
                            .setMessage(context.getString(R.string.newDesignsInfo))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                }
                            })
                            .setIcon(R.drawable.ic_launcher)
                            .show();
                }

            } else {

                // The five design fields are saved before updateWidget() is called, so they are in
                // place when it runs.
                PrefsStore.getInstance(context).putString("fontName", designs.get(position).fontFile);
                PrefsStore.getInstance(context).putString("designColor", designs.get(position).color);
                PrefsStore.getInstance(context).putString("designBGPrefix", designs.get(position).backgroundPrefix);
                PrefsStore.getInstance(context).putString("designColorMaxPrefix", designs.get(position).imgMask);
                PrefsStore.getInstance(context).putString("designIMGPrefix", designs.get(position).imgPrefix);

                ((AllDesignsActivity) context).updateWidget();

                // The activity finishes right away only when no back-to-menu ad is shown.
                if (!CmsHelper.showIfReady(context, context.getString(R.string.cms_back_to_main_menu)))
                    ((AllDesignsActivity) context).finish();
            }

        }
    };

    public DesignAdapter(Context context, int height, ArrayList<FontStyle> designs, ArrayList<CmsAd> nativeAds) {
        super();
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(false);
        paint.setFilterBitmap(true);
        paint.setDither(false);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        this.designs = designs;

        if (designs != null)
            itemTotal = designs.size();

        // With a positive height, both item kinds get that fixed height. Otherwise each item keeps
        // the layout params from its XML.
        if (height > 0) {
            adNativeLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.FILL_PARENT,
                    height);

            designLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.FILL_PARENT,
                    height);
        }

        // itemTypes and nativeAds must be set before rebuildItems(), which reads both.
        itemTypes = new ArrayList<>();
        this.nativeAds = nativeAds;
        rebuildItems();

        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] ampm = dfs.getAmPmStrings();

        // Time and date are captured once here, so every preview shows the moment the adapter was
        // built and does not tick. AM/PM labels come from the default locale, lower-cased.
        calendar = Calendar.getInstance();
        amText = ampm[Calendar.AM].toLowerCase();
        pmText = ampm[Calendar.PM].toLowerCase();
        dateText = DateFormat.getDateFormat(this.context).format(calendar.getTime());

    }

    private String amText;
    private String pmText;

    /**
     * With ads, the list holds itemTotal + itemTotal / 2 entries. Every third entry (positions 2,
     * 5, 8, …) is an ad (type 1). Example: 21 designs give 31 entries, 10 of them ads, so all 21
     * designs still fit. Without ads every entry is a design.
     */
    public void rebuildItems() {

        itemTypes.clear();

        if (nativeAds != null && nativeAds.size() > 0) {
            for (int i = 0; i < itemTotal + itemTotal / 2; i++) {
                if ((i + 1) % 3 == 0) {
                    itemTypes.add(1);
                } else {
                    itemTypes.add(0);
                }
            }
        } else {
            for (int i = 0; i < itemTotal; i++) {
                itemTypes.add(0);
            }
        }
    }

    @Override
    public int getItemCount() {
        return itemTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return itemTypes.get(position);
    }

    /**
     * View type 0 inflates a design item; any other value inflates a native ad item.
     */
    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new DesignHolder(inflater.inflate(R.layout.design_1_layout_n, parent, false));
        } else {
            return new NativeAdHolder(inflater.inflate(R.layout.my_item_native, parent, false));
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void bindHolder(BaseHolder holder, int position) {
        holder.bindPosition(position);
    }

    @Override
    public void onBindViewHolder(BaseHolder v, int position) {
        bindHolder(v, position);
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    /**
     * The util function to check whether to display the clock in 24 hour view
     */
    private static boolean is24Hour(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    public class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View itemView) {
            super(itemView);
        }

        public void bindPosition(int position) {

        }
    }

    class NativeAdHolder extends BaseHolder {

        RelativeLayout adContainer;
        LinearLayout rootLayout;

        ProgressBar loadingBar;
        AutofitTextView buttonText;
        AutofitTextView titleText;
        AutofitTextView bodyText;
        ImageView adImage;
        View registrationView;

        public NativeAdHolder(View itemView) {
            super(itemView);
            adImage = itemView.findViewById(R.id.imgNativeAd);
            registrationView = itemView.findViewById(R.id.viewForRegistration);
            buttonText = itemView.findViewById(R.id.txtNativeAdButtonTitle);
            titleText = itemView.findViewById(R.id.txtNativeAdTitle);
            bodyText = itemView.findViewById(R.id.txtAdText);
            adContainer = itemView.findViewById(R.id.rlMustViewHolder);
            rootLayout = itemView.findViewById(R.id.llNativeItemRoot);
            loadingBar = itemView.findViewById(R.id.pgLoading);

            if (adNativeLayoutParams != null) {
                itemView.setLayoutParams(adNativeLayoutParams);
            }


        }


        @Override
        public void bindPosition(final int position) {

            // Styled like the design shown just before this ad slot
            final int designIndex = (position - 1) - (position - 1) / 3;

            // For position 5, designIndex is 4 - 1 = 3, the design bound at position 4. For
            // position 2 it is 1.
            int res =  context.getResources().getIdentifier(designs.get(designIndex).backgroundPrefix+"_bg", "drawable", context.getPackageName());

            if(res > 0){
                registrationView.setBackgroundResource(res);
            }

            // Ad text takes the colour and typeface of the design before it. color must be a
            // colour string that Color.parseColor accepts.
            buttonText.setTextColor(Color.parseColor(designs.get(designIndex).color));
            titleText.setTextColor(Color.parseColor(designs.get(designIndex).color));
            bodyText.setTextColor(Color.parseColor(designs.get(designIndex).color));

            buttonText.setTypeface(designs.get(designIndex).typeface);
            titleText.setTypeface(designs.get(designIndex).typeface);


            if (nativeAds != null && nativeAds.size() != 0) {

                // The ad is chosen by list position, not by ad count. With two ads, positions 2, 5
                // and 8 pick ads 0, 1 and 0.
                int pos = position % nativeAds.size();

                titleText.setText(shortenTitle(nativeAds.get(pos).getTitle()));
                buttonText.setText(shortenText(nativeAds.get(pos).getCallToAction()));

                // The ad content stays invisible, with the progress bar shown, until the image
                // callback that receives the Bitmap makes it visible.
                rootLayout.setVisibility(View.INVISIBLE);
                loadingBar.setVisibility(View.VISIBLE);

                String imageString = nativeAds.get(pos).getImageUrl();

                d_2.a().a(imageString, adImage,
                        new com.a.a.b.f.a() {
                            @Override
                            public void a(String s, View view) {
                                loadingBar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void b(String s, View view) {

                            }

                            @Override
                            public void a(String s, View view, com.a.a.b.a.b fail) {

                            }

                            @Override
                            public void a(final String s, final View view, final Bitmap bitmap) {
                                if (loadingBar != null && rootLayout != null) {
                                    loadingBar.setVisibility(View.INVISIBLE);
                                    rootLayout.setVisibility(View.VISIBLE);
                                }

                            }
                        });

                // context must be an Activity here.
                nativeAds.get(pos).registerView((Activity) context, rootLayout);

                View view = nativeAds.get(pos).getMustView(context);

                // Cleared first so a recycled holder does not keep the view added for an earlier
                // ad.
                if (adContainer != null) {
                    if (adContainer.getChildCount() > 0) {
                        adContainer.removeAllViews();
                    }
                }

                if (view != null) {
                    adContainer.addView(view);
                }
            }
        }

        /**
         * Titles longer than 20 characters are cut to 20 plus an ellipsis, so 30 characters become
         * 21. Null and empty titles come back unchanged.
         */
        private String shortenTitle(String name) {

            if (name == null || name.equalsIgnoreCase("")) {
                return name;
            } else {

                if (name.length() > 20) {
                    return name.subSequence(0, 20) + "\u2026";
                } else
                    return name;
            }
        }

        /**
         * Call-to-action text is cut to 25 characters without an ellipsis. Null and empty text
         * comes back unchanged.
         */
        private String shortenText(String name) {
            if (name == null || name.equalsIgnoreCase("")) {
                return name;
            } else {
                if (name.length() > 25)
                    return name.subSequence(0, 25).toString();
                else
                    return name;
            }
        }

    }

    public class DesignHolder extends BaseHolder {

        private RelativeLayout containerLayout;
        private RelativeLayout mainLayout;
        private ImageView backgroundImage;
        private ImageView timeImage;
        private ImageView weatherImage;
        private ImageView infoImage;
        private ImageView refreshImage;
        private ImageView dateImage, tempImage;
        private LinearLayout secondRow;
        private RelativeLayout firstRow;
        private RelativeLayout thirdRow;
        private RelativeLayout lockLayout;
        private ImageView decorImage;
        Bitmap timeBitmap, dateBitmap, tempBitmap;

        /**
         * Bind the views
         */
        private void bindViews(View view) {
            containerLayout = view.findViewById(R.id.containerR);
            mainLayout = view.findViewById(R.id.mainLayout);
            backgroundImage = view.findViewById(R.id.bgID);
            timeImage = view.findViewById(R.id.timeI);
            weatherImage = view.findViewById(R.id.imageWeather);
            firstRow = view.findViewById(R.id.firstRowR);
            infoImage = view.findViewById(R.id.InfoImage);
            refreshImage = view.findViewById(R.id.imageRefresh);
            secondRow = view.findViewById(R.id.secondRowR);
            tempImage = view.findViewById(R.id.tempI);
            thirdRow = view.findViewById(R.id.thirdRowR);
            dateImage = view.findViewById(R.id.dateI);
            lockLayout = view.findViewById(R.id.lockR);
            decorImage = view.findViewById(R.id.imageView1);
        }

        public DesignHolder(View view) {
            super(view);
            bindViews(view);

            if (designLayoutParams != null) {
                view.setLayoutParams(designLayoutParams);
            }

        }

        @Override
        public void bindPosition(int position) {

            if (nativeAds != null && nativeAds.size() > 0) {
                // Maps list position to design index by skipping the ads before it. Position 4
                // gives 4 - 1 = 3; position 7 gives 7 - 2 = 5.
                position = position - position / 3;
            }

            containerLayout.setTag(position);
            containerLayout.setOnClickListener(onDesignClickListener);

            //BG GET
            //Setting BG Shape
            int resId = context.getResources().getIdentifier(designs.get(position).backgroundPrefix + "_bg", "drawable", context.getPackageName());
            // getIdentifier returns 0 for a missing drawable. In that case the view keeps its
            // current image.
            if (resId > 0) {
                backgroundImage.setImageResource(resId);
            }

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            double screenInches = Math.sqrt(dm.widthPixels * dm.widthPixels + dm.heightPixels * dm.heightPixels) / dm.densityDpi;
            float density = dm.density;

            // These are the same size thresholds as in UIApplication.computeScreenMetrics. All
            // sizes below are dp values times this factor, plus 0.5 for rounding. At density 3 the
            // time bitmap is 525 x 150 px.
            if (screenInches > 9) {
                density = density * 2;
            } else if (screenInches > 6) {
                density = (float) (density * 1.5);
            }


            //TIME
            timeBitmap = Bitmap.createBitmap((int) (175 * density + 0.5f), (int) (50 * density + 0.5f), Bitmap.Config.ARGB_4444);
            Canvas canvasTime = new Canvas(timeBitmap);

            Paint text = new Paint();
            text.setAntiAlias(true);
            text.setSubpixelText(true);
            text.setTypeface(designs.get(position).typeface);
            text.setStyle(Paint.Style.FILL);
            text.setColor(Color.parseColor(designs.get(position).color));
            text.setTextSize((int) (48 * density + 0.5f));
            text.setTextAlign(Paint.Align.CENTER);
            String time = "";

            // The 12-hour format shows hour 0 as 12 with no leading zero. The 24-hour format pads
            // the hour to two digits. Minutes always have two digits. Example: 00:05 becomes
            // "12:05" plus "am", or "00:05".
            if (!is24Hour(context)) {
                if (calendar.get(Calendar.HOUR) == 0) {
                    time += "12";
                } else {
                    time += calendar.get(Calendar.HOUR);
                }
            } else {
                if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
                    time += "0";
                }
                time += calendar.get(Calendar.HOUR_OF_DAY);
            }
            time += ":";

            if (calendar.get(Calendar.MINUTE) < 10) {
                time += "0";
            }
            time += calendar.get(Calendar.MINUTE);

            if (!is24Hour(context)) {
                Rect textBoundsTime = new Rect();
                text.getTextBounds(time, 0, time.length(), textBoundsTime);

                Rect textBoundsAmPm = new Rect();
                String ampm;

                if (calendar.get(Calendar.AM_PM) == Calendar.AM) {
                    ampm = amText;
                } else {
                    ampm = pmText;
                }


                // The time is centred on x = 77 dp. The smaller am/pm label starts 3 dp past the
                // time's right edge, with its baseline raised so its top lines up with the top of
                // the digits.
                canvasTime.drawText(time, (int) (77 * density + 0.5f), 47 * density + 0.5f, text);

                text.setTextSize((int) (14 * density + 0.5f));
                text.getTextBounds(ampm, 0, ampm.length(), textBoundsAmPm);
                text.setTextAlign(Paint.Align.LEFT);
                canvasTime.drawText(ampm, (int) (77 * density + 0.5f) + (textBoundsTime.width() / 2) + (3 * density + 0.5f),
                        47 * density + 0.5f - textBoundsTime.height() + textBoundsAmPm.height(), text);
            } else {
                // With no am/pm label, the time is centred further right, at 87 dp.
                canvasTime.drawText(time, (int) (87 * density + 0.5f), 47 * density + 0.5f, text);
            }

            timeImage.setImageBitmap(timeBitmap);

            //DATE
            dateBitmap = Bitmap.createBitmap((int) (82 * density + 0.5f), (int) (10 * density + 0.5f), Bitmap.Config.ARGB_4444);
            Canvas canvasDate = new Canvas(dateBitmap);
            Paint textDate = new Paint();
            textDate.setAntiAlias(true);
            textDate.setSubpixelText(true);
            textDate.setTypeface(designs.get(position).typeface);
            textDate.setTextSize(12 * density + 0.5f);
            textDate.setColor(Color.parseColor(designs.get(position).color));
            textDate.setTextAlign(Paint.Align.LEFT);
            canvasDate.drawText(dateText, 0, (int) (10 * density + 0.5f), textDate);

            dateImage.setImageBitmap(dateBitmap);

            //TEMP
            tempBitmap = Bitmap.createBitmap((int) (90 * density + 0.5f), (int) (25 * density + 0.5f), Bitmap.Config.ARGB_4444);
            Canvas canvasTemp = new Canvas(tempBitmap);
            Paint textTemp = new Paint();
            textTemp.setAntiAlias(true);
            textTemp.setSubpixelText(true);
            textTemp.setTypeface(designs.get(position).typeface);
            textTemp.setTextSize(26 * density + 0.5f);
            textTemp.setColor(Color.parseColor(designs.get(position).color));
            textTemp.setTextAlign(Paint.Align.LEFT);
            canvasTemp.drawText(PrefsStore.getInstance(context).getString("designtempvalue", ""), 0, (int) ((23 * density) + 0.5f), textTemp);

            tempImage.setImageBitmap(tempBitmap);

            // The icon drawable name is the design's imgPrefix followed by the stored icon
            // suffix, or "_01d" when none is stored.
            resId = context.getResources().getIdentifier(designs.get(position).imgPrefix + PrefsStore.getInstance(context).getString("designtempicon", "_01d"), "drawable", context.getPackageName());
            if (resId > 0) {
                // An imgMask of "none" keeps the icon's own colours. Any other imgMask is parsed as
                // the tint colour, and Color.parseColor throws IllegalArgumentException for an
                // unknown colour.
                if (designs.get(position).imgMask.equalsIgnoreCase("none")) {
                    weatherImage.setImageResource(resId);
                } else {
                    weatherImage.setImageBitmap(tintIcon(resId, designs.get(position).imgMask));
                }
            }

            resId = context.getResources().getIdentifier(designs.get(position).imgPrefix + "_info", "drawable", context.getPackageName());
            if (resId > 0) {
                if (designs.get(position).imgMask.equalsIgnoreCase("none")) {
                    infoImage.setImageResource(resId);
                } else {
                    infoImage.setImageBitmap(tintIcon(resId, designs.get(position).imgMask));
                }
            }

            resId = context.getResources().getIdentifier(designs.get(position).imgPrefix + "_refresh", "drawable", context.getPackageName());
            if (resId > 0) {
                if (designs.get(position).imgMask.equalsIgnoreCase("none")) {
                    refreshImage.setImageResource(resId);
                } else {
                    refreshImage.setImageBitmap(tintIcon(resId, designs.get(position).imgMask));
                }
            }

            if (designs.get(position).locked) {
                lockLayout.setVisibility(View.VISIBLE);
            } else {
                lockLayout.setVisibility(View.GONE);
            }

        }

        /**
         * Returns the icon with every opaque pixel filled by color, keeping the icon's alpha.
         * Returns null when resId is not positive. Both intermediate bitmaps are recycled.
         */
        public Bitmap tintIcon(int resId, String color) {

            Bitmap toReturn = null;

            if (resId > 0) {
                Bitmap oriImage = BitmapFactory.decodeResource(context.getResources(), resId);

                //ORI BACK
                Bitmap oriBack = Bitmap.createBitmap(oriImage.getWidth(), oriImage.getHeight(), Bitmap.Config.ARGB_4444);
                oriBack.eraseColor(Color.parseColor(color));

                toReturn = Bitmap.createBitmap(oriImage.getWidth(), oriImage.getHeight(), Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(toReturn);

                Paint basePaint = new Paint();
                basePaint.setAntiAlias(true);
                basePaint.setFilterBitmap(true);
                basePaint.setDither(false);

                Matrix drawMatrix = new Matrix();

                // Both bitmaps have the same size, so this scale is always 1 x 1.
                drawMatrix.postScale((float) oriImage.getWidth() / oriBack.getWidth(),
                        (float) oriImage.getHeight() / oriBack.getHeight());

                canvas.drawBitmap(oriBack, drawMatrix, basePaint);

                // Keep the color only where the icon is opaque
                basePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                canvas.drawBitmap(oriImage, new Matrix(), basePaint);

                if (oriImage != null)
                    oriImage.recycle();

                if (oriBack != null)
                    oriBack.recycle();
            }

            return toReturn;
        }

    }
}
