/*
 * Groups static helpers used across the app: flattening XML into a name-to-text map, totaling and
 * filtering coupon and violation lists, ordering violations for display, checking connectivity,
 * resizing, tiling, rounding and encoding bitmaps, lenient number parsing, and rewriting EditText
 * input. The nested classes keep no mutable state. Helpers that add or compare amounts parse text
 * fields through CastUtils, so a missing or malformed number counts as 0 and is logged rather than
 * thrown. Violation selection flags are changed in place by the select and clear helpers and read
 * back by the filter and has-need helpers.
 */
package com.drarinor.violation.mini.manage.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextWatcher;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.common.Constants;
import com.drarinor.violation.mini.manage.http.XmlElementHandler;
import com.drarinor.violation.mini.manage.model.entity.Coupon;
import com.drarinor.violation.mini.manage.model.entity.Violation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 一些通用的工具方法。
 * 
 */
public class AppUtils {

	/**
	 * xml相关的工具类
	 *
	 */
	public static class XmlUtils {
		/**
		 * Returns a map from element name to element text, filled by MapXmlHandler through an
		 * XmlElementHandler wrapper; a later report of the same name overwrites an earlier one.
		 * xml must be non-null because getBytes runs before the try, and the bytes use the
		 * platform default charset. A parse failure is only logged, and the map comes back holding
		 * whatever elements were reported before it, possibly none.
		 */
		public static Map<String, String> parseXmlToMap(String xml) {
			final HashMap<String, String> map = new HashMap<String, String>();

			MapXmlHandler handler = new MapXmlHandler(map);
			XmlElementHandler xmlElementhandler = new XmlElementHandler(handler);
			ByteArrayInputStream inputStream = new ByteArrayInputStream(
					xml.getBytes());
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			// The handler reads element names from localName, which only a namespace-aware parser fills.
			parserFactory.setNamespaceAware(true);
			try {
				SAXParser parser = parserFactory.newSAXParser();
				parser.parse(inputStream, xmlElementhandler);
			} catch (Exception e) {
				LogUtil.error("", e);
			}

			return map;
		}

	}

	/**
	 * 与优惠券相关的工具类
	 *
	 */
	public static class CouponUtils {

		/**
		 * 统计列表中选择的优惠券数量
		 * 
		 * @param coupons
		 * @return
		 */
		public static int countSelected(List<Coupon> coupons) {
			// Counts coupons whose selected flag is set; a null or empty list gives 0.
			int selectedCount = 0;

			if (coupons != null) {
				for (Coupon coupon : coupons) {
					if (coupon.isSelected()) {
						selectedCount++;
					}
				}
			}
			
			return selectedCount;
		}

		/**
		 * 计算选择的优惠券优惠金额的总和。
		 * 
		 * @param coupons
		 * @return
		 */
		public static int sumSelectedAmounts(List<Coupon> coupons) {
			int sumAmount = 0;
			
			if (coupons != null) {
				for (Coupon coupon : coupons) {
					if (coupon.isSelected()) {
						// An amount that does not parse as an int adds 0, so selected amounts "5",
						// "abc" and "10" total 15.
						sumAmount += CastUtils.parseIntOrDefault(
								coupon.getAmount(), 0);
					}
				}
			}

			return sumAmount;
		}

		/**
		 * 连接优惠券的id
		 * 
		 * @param coupons
		 * @return
		 */
		public static String joinCouponIds(List<Coupon> coupons) {
			StringBuilder couponIdBuilder = new StringBuilder();
			
			if (coupons != null) {
				// Joins the ids of every coupon in the list, selected or not, with ';' between
				// them and none after the last: ids 3, 5, 7 give "3;5;7", a single coupon gives
				// just its id, and a null or empty list gives an empty string.
				for (int i = 0; i < coupons.size(); i++) {
					Coupon coupon = coupons.get(i);
					if (i == coupons.size() - 1) {
						couponIdBuilder.append(coupon.getId() + "");
					} else {
						couponIdBuilder.append(coupon.getId() + ";");
					}
				}
			}
			
			return new String(couponIdBuilder);
		}

		/**
		 * 过滤出选择的优惠券
		 * 
		 * @param coupons
		 * @return
		 */
		public static List<Coupon> filterSelectedCoupons(List<Coupon> coupons) {

			// Builds a new list in input order, so changing it leaves the caller's list untouched.
			List<Coupon> selectedCoupons = new ArrayList<Coupon>();
			
			if (coupons != null) {
				for (Coupon coupon : coupons) {
					if (coupon.isSelected()) {
						selectedCoupons.add(coupon);
					}
				}
			}

			return selectedCoupons;
		}

	}
	
	/*
	 * 违章相关的工具类
	 */
	public static class ViolationUtils {
		
		/**
		 * 得到第一个相应的可用的优惠券。最大优惠的那个。
		 * 
		 * @param coupons
		 * @return {@link Coupon} 对象。没有则返回 null
		 */
		public static Coupon findHighestAmountCoupon(List<Coupon> coupons) {
			// Only coupons whose state is "1" compete, and the strict greater-than means the
			// amount must exceed 0 and a tie keeps the earlier coupon: amounts 5, 8, 8 select the
			// first 8. Unparseable amounts become 0 and are never chosen, so the result is null
			// when nothing qualifies.
			if (coupons != null) {
				Coupon maxCoupon = null;
				float max = 0;

				for (Coupon coupon : coupons) {
					float amount = CastUtils.parseFloatOrDefault(coupon.getAmount(), 0);
					String status = coupon.getState();
					if (amount > max && "1".equals(status)) {
						maxCoupon = coupon;
						max = amount;
					}
				}
				return maxCoupon;
			}
			return null;
		}

		/**
		 * 计算所有违章的罚款
		 * 
		 * @param violations
		 *            所有的违章信息
		 * @return
		 */
		public static int sumFines(List<Violation> violations) {
			int totalFine = 0;
			
			if (violations != null) {
				for (Violation violation : violations) {
					// Adds the fine of every violation, selected or not; a fine that does not
					// parse adds 0.
					totalFine += CastUtils.parseIntOrDefault(violation.getFine(), 0);
				}
			}

			return totalFine;
		}
		
		/** 计算所有代缴违章的代缴费
		 * @param violations
		 *            所有的违章信息
		 * @return
		 */
		public static int sumCooperPoundage(List<Violation> violations) {
			int totalCooperPoundage = 0;
			
			if (violations != null) {
				for (Violation violation : violations) {
					// Same rule as sumFines, applied to each violation's cooper poundage.
					totalCooperPoundage += CastUtils.parseIntOrDefault(violation.getCooperPoundage(), 0);
				}
			}
			
			return totalCooperPoundage;
		}

		/**
		 * @param violations
		 * @return 选择的违章信息
		 */
		public static List<Violation> filterSelectedViolations(List<Violation> violations) {
			List<Violation> selectedViolations = new ArrayList<Violation>();

			if (violations != null) {
				for (Violation m : violations) {
					if (m.isSelected()) {
						selectedViolations.add(m);
					}
				}
			}

			return selectedViolations;
		}

		/**
		 * 选择全部待处理的违章
		 * 
		 * @param violations
		 */
		public static void selectWaitHandleViolations(List<Violation> violations) {
			if (violations != null) {
				for (Violation viola : violations) {
					// Leaves selection on exactly the violations getProcessableViolations would
					// return, waiting and processable, and clears it on every other one, so
					// earlier choices are discarded.
					if (Constants.ViolationStatus.WAIT_HANDLE == viola
							.getViolationStatus() && viola.isCanProcess()) {
						viola.setSelected(true);
					} else {
						viola.setSelected(false);
					}
				}
			}
		}

		/**
		 * 获得可处理的违章信息
		 * 
		 * @param violations
		 *            所有的违章信息
		 * @return
		 */
		public static ArrayList<Violation> getProcessableViolations(List<Violation> violations) {
			 ArrayList<Violation> processableViolations = new ArrayList<Violation>();

			if (violations != null) {
				for (Violation viola : violations) {
					// Same test as selectWaitHandleViolations, but selection flags are left
					// untouched and a fresh list is returned.
					if (Constants.ViolationStatus.WAIT_HANDLE == viola.getViolationStatus() && viola.isCanProcess()) {
						processableViolations.add(viola);
					}
				}
			}

			return processableViolations;
		}

		/**
		 * 清除选择
		 * 
		 * @param violations
		 */
		public static void clearSelection(List<Violation> violations) {
			if (violations != null) {
				for (Violation viola : violations) {
					viola.setSelected(false);
				}
			}
		}

		public static int sumRealDegrees(List<Violation> violations) {

			int totalRealDegree = 0;
			
			// There is no null check here: a null list throws inside the loop, the catch-all logs
			// it and 0 is returned. Values that do not parse already become 0 inside
			// parseIntOrDefault.
			try {
				for (Violation violation : violations) {
					totalRealDegree += CastUtils.parseIntOrDefault(violation.getRealDegree(), 0);
				}
			} catch (NumberFormatException e) {
				LogUtil.error("",
						"An error occor when calculate total degree because of the getRealDegree data is no Integer",
						e);
			} catch (Exception e) {
				LogUtil.debug("", e);
			}


			return totalRealDegree;
		}

		/**
		 * @param selectedViolations
		 * @return 是否需要驾驶证认证
		 */
		public static boolean hasNeedJiaShiZheng(List<Violation> selectedViolations) {
			boolean hasNeedJiaShiZheng = false;

			if (selectedViolations != null) {
				// Stops at the first violation that needs it; a null or empty list gives false.
				for (Violation viola : selectedViolations) {
					if (viola.isNeedJiaShiZheng()) {
						hasNeedJiaShiZheng = true;
						break;
					}
				}
			}

			return hasNeedJiaShiZheng;
		}

		public static boolean hasNeedXingShiZheng(List<Violation> selectedViolations) {

			boolean hasNeedXingShiZheng = false;

			if (selectedViolations != null) {
				// Same early-exit scan as hasNeedJiaShiZheng, testing isNeedXingShiZheng instead.
				for (Violation viola : selectedViolations) {
					if (viola.isNeedXingShiZheng()) {
						hasNeedXingShiZheng = true;
						break;
					}
				}
			}


			return hasNeedXingShiZheng;
		}


		/**
		 * 获得违章处理状态描述文本
		 * 
		 * @param violation
		 *            违章信息
		 * @return 违章处理状态描述文本
		 */
		public static String getStatusText(Violation violation) {
			String statusText = "";

			Constants.ViolationStatus violationStatus = violation
					.getViolationStatus();
			// Waiting violations get one of two texts depending on isCanProcess; a status matched
			// by no case leaves the empty string.
			switch (violationStatus) {
			case WAIT_HANDLE:
				if (violation.isCanProcess()) {
					statusText = MainApplication
							.getString2(R.string.commom_can_progress);
				} else {
					statusText = MainApplication
							.getString2(R.string.commom_can_not_progress);
				}

				break;

			case HANDLING:
				statusText = MainApplication
						.getString2(R.string.commom_progressing);
				break;
			case HAS_HANGDLED:
				statusText = MainApplication
						.getString2(R.string.commom_has_progressed);
				break;
			}
			return statusText;
		}

		public static ViolationComparator createComparator() {
			return new ViolationComparator();
		}

		/**
		 * Orders violations in four groups, first to last: waiting and processable, waiting but
		 * not processable, handling, handled. Within a group the later occurTime comes first. A
		 * status other than these three compares as the same group as anything, so only time
		 * decides.
		 */
		public static class ViolationComparator implements Comparator {
			@Override
			public int compare(Object lhs, Object rhs) {
				return compareViolations((Violation) lhs, (Violation) rhs);
			}

			public int compareViolations(Violation lhs, Violation rhs) {
				// flag true means lhs sorts before rhs when the groups differ; equalFlag true
				// means same group, settled by occurTime below.
				boolean flag = false;
				// 为 true 时按发生时间比较
				boolean equalFlag = false;

				if (Constants.ViolationStatus.WAIT_HANDLE.equals(lhs.getViolationStatus())) {
					if (lhs.isCanProcess()) {
						if (Constants.ViolationStatus.WAIT_HANDLE.equals(rhs.getViolationStatus())) {
							if (rhs.isCanProcess()) {
								equalFlag = true;
							} else {
								equalFlag = false;
								flag = true;
							}
						} else if (Constants.ViolationStatus.HANDLING.equals(rhs.getViolationStatus())) {
							equalFlag = false;
							flag = true;
						} else if (Constants.ViolationStatus.HAS_HANGDLED.equals(rhs.getViolationStatus())) {
							equalFlag = false;
							flag = true;
						} else {
							equalFlag = true;
							flag = false;
						}
					} else {
						if (Constants.ViolationStatus.WAIT_HANDLE.equals(rhs.getViolationStatus())) {
							if (rhs.isCanProcess()) {
								equalFlag = false;
								flag = false;
							} else {
								equalFlag = true;
								flag = false;
							}
						} else if (Constants.ViolationStatus.HANDLING.equals(rhs.getViolationStatus())) {
							equalFlag = false;
							flag = true;
						} else if (Constants.ViolationStatus.HAS_HANGDLED.equals(rhs.getViolationStatus())) {
							equalFlag = false;
							flag = true;
						} else {
							equalFlag = true;
							flag = false;
						}
					}
				} else if (Constants.ViolationStatus.HANDLING.equals(lhs.getViolationStatus())) {
					if (Constants.ViolationStatus.WAIT_HANDLE.equals(rhs.getViolationStatus())) {
						equalFlag = false;
						flag = false;
					} else if (Constants.ViolationStatus.HANDLING.equals(rhs.getViolationStatus())) {
						equalFlag = true;
						flag = false;
					} else if (Constants.ViolationStatus.HAS_HANGDLED.equals(rhs.getViolationStatus())) {
						equalFlag = false;
						flag = true;
					} else {
						equalFlag = true;
						flag = false;
					}
				} else if (Constants.ViolationStatus.HAS_HANGDLED.equals(lhs.getViolationStatus())) {
					if (Constants.ViolationStatus.WAIT_HANDLE.equals(rhs.getViolationStatus())) {
						equalFlag = false;
						flag = false;
					} else if (Constants.ViolationStatus.HANDLING.equals(rhs.getViolationStatus())) {
						equalFlag = false;
						flag = false;
					} else if (Constants.ViolationStatus.HAS_HANGDLED.equals(rhs.getViolationStatus())) {
						equalFlag = true;
						flag = false;
					} else {
						equalFlag = true;
						flag = false;
					}
				} else {
					equalFlag = true;
					flag = false;
				}

				int result = 0;

				// If lhs.occurTime compares greater, -1 puts lhs first; equal gives 0; smaller
				// clears equalFlag so the block below turns the still-false flag into 1. Both
				// occur times must be non-null when this is reached.
				if (equalFlag) {
					if (lhs.getOccurTime().compareTo(rhs.getOccurTime()) > 0) {
						flag = true;
						result = -1;
					} else if (lhs.getOccurTime().compareTo(rhs.getOccurTime()) == 0) {
						equalFlag = true;
						result = 0;
					} else {
						equalFlag = false;
						result = 1;
					}
				}

				// Example: lhs handled and rhs waiting leave flag false, giving 1, so rhs sorts
				// first.
				if (!equalFlag) {
					if (flag) {
						result = -1;
					} else {
						result = 1;
					}
				}

				return result;
			}
		}
	}

	public static class NetworkUtils {
		/**
		 * Warning: This method needs permission
		 * {@link android.Manifest.permission#ACCESS_NETWORK_STATE}.
		 * 
		 * @param context
		 *            context
		 * @return whether the network is avaliable.
		 */
		public static boolean isNetworkConnected(Context context) {
			// getActiveNetworkInfo returns null when there is no default network, which counts as
			// not connected.
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo networkInfo = cm.getActiveNetworkInfo();

			return networkInfo != null && networkInfo.isConnected();
		}

		/**
		 * 根据系统版本创建打开网络设置的Intent
		 * 
		 * @return intent
		 */
		public static Intent createNetworkSettingsIntent() {

			Intent intent;
			// API 14 and later open the general settings screen; older versions open the wireless
			// settings screen.
			Integer sdk = Integer.valueOf(Build.VERSION.SDK_INT);

			/**
			 * WIRELESS_SETTINGS:添加无线以及网络设置 SETTINGS : 显示系统设置
			 */
			if (sdk >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				// android 4.0+
				intent = new Intent(Settings.ACTION_SETTINGS);
			} else {
				// below to android 4.0
				intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
			}

			return intent;
		}

	}

	/**
	 * 图片相关的工具类
	 *
	 */
	public static class BitmapUtils {

		private static final String TAG = "BitmapUtils";

		public static Bitmap tileBitmap(int desiredWidth, Bitmap originBitmap) {

			int originWidth = originBitmap.getWidth();
			// times is the ceiling of desiredWidth / originWidth: for 250 and 100 it is (250 + 99)
			// / 100 = 3, drawing copies at x 0, 100 and 200, the last clipped by the 250-wide
			// canvas. originBitmap must have a nonzero width because it is the divisor; the output
			// keeps its height.
			int times = (desiredWidth + originWidth - 1) / originWidth;

			Bitmap tiledBitmap = Bitmap.createBitmap(desiredWidth,
					originBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(tiledBitmap);
			for (int count = 0; count < times; count++) {
				canvas.drawBitmap(originBitmap, originWidth * count, 0, null);
			}

			return tiledBitmap;
		}

		public static byte[] bitmapToBytes(Bitmap pic) {
			byte[] bytes = null;
			if (null == pic) {
				bytes = null;
			} else {
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

				// JPEG at quality 100 drops any alpha channel; a null bitmap gives null rather
				// than an empty array.
				pic.compress(Bitmap.CompressFormat.JPEG, 100,
						byteArrayOutputStream);

				bytes = byteArrayOutputStream.toByteArray();
			}

			return bytes;
		}

		/**
		 * 以缩放后的方式解码资源图片
		 * 
		 * @param context
		 * @param resId
		 * @param reqWidth
		 * @param reqHeight
		 * @return
		 */
		public static Bitmap decodeResource(Context context, int resId,
				int reqWidth, int reqHeight) {
			return decodeResourceSampled(context.getResources(), resId,
					reqWidth, reqHeight);
		}

		/**
		 * 以缩放后的方式解析资源图片
		 * 
		 * @param res
		 * @param resId
		 * @param reqWidth
		 * @param reqHeight
		 * @return
		 */
		private static Bitmap decodeResourceSampled(Resources res, int resId,
				int reqWidth, int reqHeight) {
			// First pass with inJustDecodeBounds only fills outWidth and outHeight without
			// allocating pixels; the flag must be reset before the second pass, or that call would
			// return no bitmap either.
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(res, resId, options);

			// 计算压缩比例
			options.inSampleSize = calculateInSampleSize(options, reqWidth,
					reqHeight);
			options.inJustDecodeBounds = false;

			return BitmapFactory.decodeResource(res, resId, options);
		}

		public static int calculateInSampleSize(BitmapFactory.Options options,
				int reqWidth, int reqHeight) {
			// 源image的高,宽度
			final int height = options.outHeight;
			final int width = options.outWidth;
			int inSampleSize = 1;

			// Only an image larger than the request on either side is subsampled, and the smaller
			// of the two rounded ratios wins: 2000 x 1500 against 500 x 500 gives widthRatio 4 and
			// heightRatio 3, so 3. outWidth and outHeight must already come from a bounds-only
			// decode.
			if (height > reqHeight || width > reqWidth) {
				// 计算实际高宽度和目标高宽度的比率
				final int heightRatio = Math.round((float) height
						/ (float) reqHeight);
				final int widthRatio = Math.round((float) width
						/ (float) reqWidth);
				// 选择宽高中最小的作为inSampleSize的值，这样可以保证最终图片的宽高
				// 一定大于等于目标的宽高
				inSampleSize = heightRatio < widthRatio ? heightRatio
						: widthRatio;
			}
			return inSampleSize;
		}

		public static Bitmap decodeSampledBytes(final byte[] data,
				int reqWidth, int reqHeight) {

			return decodeSampledByteArray(data, reqWidth, reqHeight);
		}

		private static Bitmap decodeSampledByteArray(final byte[] data,
				int reqWidth, int reqHeight) {

			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// Same two-pass decode as decodeResourceSampled, over the whole byte array; data must
			// be non-null since its length is read first.
			BitmapFactory.decodeByteArray(data, 0, data.length, options);

			// 计算实际宽高和目标宽高比
			options.inSampleSize = calculateInSampleSize(options, reqWidth,
					reqHeight);
			options.inJustDecodeBounds = false;

			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		}

		/**
		 * 缩放Bitmap
		 * 
		 * @param origin
		 *            原图
		 * @param newWidth
		 *            新图的宽
		 * @param newHeight
		 *            新图的高
		 * @return 新缩放产生的图
		 */
		public static Bitmap scaleBitmap(Bitmap origin, int newWidth,
				int newHeight) {
			int height = origin.getHeight();
			int width = origin.getWidth();
			// Each axis scales independently, so aspect ratio is not kept: 200 x 100 to 100 x 100
			// gives factors 0.5 and 1.0. The true argument asks for filtered resampling.
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
			Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height,
					matrix, true);
			return newBM;
		}

		/**
		 * 将bitmap缩放到合适的view的大小
		 * 
		 * @param view
		 *            {@link android.widget.ImageView}
		 * @param origin
		 *            原图bitmap
		 * @return 缩放完毕后的图
		 */
		public static Bitmap fitToView(ImageView view, Bitmap origin) {

			if (origin == null) {
				return null;
			}

			final int viewWeight = view.getMeasuredWidth();
			final int viewHeight = view.getMeasuredHeight();

			// An unmeasured view reports 0, so that side falls back to the bitmap's own size and
			// sets no limit.
			final int orientWidth = viewWeight > 0 ? viewWeight : origin
					.getWidth();
			final int orientHeight = viewHeight > 0 ? viewHeight : origin
					.getHeight();

			final int originWidth = origin.getWidth();
			final int originHeight = origin.getHeight();
			int newWidth = originWidth;
			int newHeight = originHeight;

			// Width is fitted first, then height, each keeping the aspect ratio, and the bitmap is
			// never enlarged: 800 x 600 in a 400 x 200 view becomes 400 x 300, then 266 x 200 by
			// integer division.
			if (originWidth > orientWidth) {
				// 压缩高度
				newHeight = originHeight * orientWidth / originWidth;
				newWidth = orientWidth;
			}

			if (newHeight > orientHeight) {
				// 压缩宽度
				newWidth = newWidth * orientHeight / newHeight;
				newHeight = orientHeight;
			}

			if (newWidth == originWidth && newHeight == originHeight) {
				// 不用更改大小
				return origin;
			} else {
				final Bitmap output;
				output = Bitmap.createScaledBitmap(origin, newWidth, newHeight,
						false);
				// The source is recycled once a scaled copy exists, so callers must use only the
				// returned bitmap; when no resize is needed the same instance comes back
				// unrecycled.
				origin.recycle();
				return output;
			}
		}

		/**
		 * 将bitmap 转换成圆角图片
		 * 
		 * @param bitmap
		 *            源文件
		 * @param pixels
		 *            圆角半径
		 * @return 圆角图片
		 */
		public static Bitmap toRoundedCorners(Bitmap bitmap, int pixels) {

			// The output matches the source size, and pixels is used as both the x and y corner
			// radius.
			final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
					bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(output);

			final int color = 0xff424242;
			final Paint paint = new Paint();
			paint.setColor(color);
			// 抗锯齿
			paint.setAntiAlias(true);

			final Rect rect = new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight());
			final RectF rectF = new RectF(rect);
			final float roundRx = pixels;

			// 相同大小的透明的矩形
			canvas.drawARGB(0, 0, 0, 0);
			// 先画圆角
			canvas.drawRoundRect(rectF, roundRx, roundRx, paint);
			// SRC_IN keeps the source pixels only where the rounded rectangle was painted and
			// drops that shape's color, so areas outside the corners stay transparent in the
			// ARGB_8888 output.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			// 实际图片
			canvas.drawBitmap(bitmap, rect, rect, paint);

			return output;
		}

		public static String bitmapToBase64(Bitmap bitmap) {

			ByteArrayOutputStream byteArrayOutputStream = null;
			StringBuffer buffer = new StringBuffer();
			byte[] input = null;
			try {

				byteArrayOutputStream = new ByteArrayOutputStream();
				// PNG is lossless, and NO_WRAP below yields a single line with no line breaks.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100,
						byteArrayOutputStream);
				byteArrayOutputStream.flush();
				byteArrayOutputStream.close();
				// Closing a ByteArrayOutputStream keeps its data, so toByteArray after close still
				// returns the encoded image.
				input = byteArrayOutputStream.toByteArray();
				buffer.append(Base64.encodeToString(input, Base64.NO_WRAP));

			} catch (IOException e) {
				// ignored exception, just print the stach trace
				e.printStackTrace();
			}
			System.out.println("string.." + buffer.length());
			// If an IOException was caught the buffer stays empty and an empty string is returned.
			return buffer.toString();
		}

	}

	public static class CastUtils {
		public static int parseIntOrDefault(String intText, int faildValue) {

			try {
				// Any exception is caught, including the NumberFormatException parseInt throws for
				// null, empty or non-integer text; it is logged and faildValue returned, so "12"
				// gives 12 and "12.5" gives faildValue.
				return Integer.parseInt(intText);
			} catch (Exception e) {
				LogUtil.error("CastUtils.cast(String, Integer) faild. intText = "
						+ intText + ", faildValue = " + faildValue, e);
			}

			return faildValue;
		}

		public static float parseFloatOrDefault(String floatText,
				float faildValue) {
			try {
				// Float.valueOf throws NullPointerException for null and NumberFormatException for
				// bad text; the catch-all turns both into faildValue, while "12.5" gives 12.5f.
				return Float.valueOf(floatText);
			} catch (Exception e) {
				LogUtil.error("CastUtils.cast(String, float) faild. floatText = "
						+ floatText + ", faildValue = " + faildValue, e);
			}

			return faildValue;
		}
	}

	/**
	 * 与编辑框相关的工具类
	 * 
	 */
	public static class EditTextUtils {
		
		/**
		 * 把文本转换为大写字母
		 * @param editText
		 * @param textWatcher
		 */
		public static void toUpperCaseText(EditText editText,
				TextWatcher textWatcher) {
			// The watcher is detached around setText because setText fires TextWatcher callbacks,
			// which would re-enter this method when it is called from that watcher. trim also
			// drops leading and trailing spaces, and the cursor is then put at the end of the new
			// text.
			editText.removeTextChangedListener(textWatcher);
			String text = editText.getText().toString().trim().toUpperCase();
			editText.setText(text);
			editText.setSelection(text.length());
			editText.addTextChangedListener(textWatcher);
		}

		/**
		 * 首个字符只允许输入字母，不允许输入其它字符
		 * 
		 * @param editTextView
		 * @param textWatcher
		 */
		public static void filterFirstLetter(final EditText editTextView,
				final TextWatcher textWatcher) {
			String text = editTextView.getText().toString();
			// Acts only when the field holds exactly one character and that character is not an
			// ASCII letter.
			if (text.length() == 1 && !text.substring(0, 1).matches("^[A-Za-z]+$")) {
				int cursorPos = editTextView.getSelectionEnd();
				editTextView.removeTextChangedListener(textWatcher);
				editTextView.setText("");
				// With one character the cursor is at most 1, and getSelectionEnd gives -1 when
				// there is no selection, so the clamp lands on 0, the only position in the now
				// empty field.
				editTextView.setSelection(cursorPos - 1 >= 0 ? cursorPos - 1 : 0);
				editTextView.addTextChangedListener(textWatcher);
			}
		}
	}

}
