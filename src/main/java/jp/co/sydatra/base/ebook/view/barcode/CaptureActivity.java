/*
 * Scans EAN-13 barcodes from the camera preview and looks up ISBNs in the store. The camera is
 * opened either in onResume, when the preview surface still exists, or in surfaceCreated.
 * initCamera then creates DecodeHandler, which starts DecodeThread and the preview and runs a
 * small state machine: 2 waits for a restart, 1 requests frames and autofocus, and 3 follows
 * shutdown. A successful decode vibrates and reaches onBarcodeDecoded, which freezes the
 * viewfinder and starts SearchTask. A match opens StoreActivity; no match restarts scanning after
 * 1800 ms. onPause shuts the handler down and closes the camera driver, and a null decodeHandler
 * marks the camera as not scanning.
 */
package jp.co.sydatra.base.ebook.view.barcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;

import com.google.zxing.client.android.camera.CameraManager;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.barcodecapture.CloseDialogClickListener;
import jp.co.sydatra.base.ebook.barcodecapture.CloseOnCancelListener;
import jp.co.sydatra.base.ebook.barcodecapture.CloseOnClickListener;
import jp.co.sydatra.base.ebook.barcodecapture.DecodeThread;
import jp.co.sydatra.base.ebook.barcodecapture.HelpClickListener;
import jp.co.sydatra.base.ebook.barcodecapture.StoreEbookOnlyClickListener;
import jp.co.sydatra.base.ebook.barcodecapture.ViewfinderResultPointCallback;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.PageProgram;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Program;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.util.NetworkUtils;
import jp.co.sydatra.base.ebook.util.ProviderPreferences;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

import androidx.appcompat.app.AlertDialog;

/**
 * This activity opens the camera and does the actual scanning on a background
 * thread. It draws a viewfinder to help the user place the barcode correctly,
 * shows feedback as the image processing is happening, and then overlays the
 * results when a scan is successful.
 */
@SuppressWarnings("SuspiciousNameCombination")
public final class CaptureActivity extends Activity implements SurfaceHolder.Callback {

	public static final String TAG = "CaptureActivity";
	
	public CameraManager cameraManager;
	public ViewfinderView viewfinderView;
	public DecodeHandler decodeHandler;
	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume uses it to decide between opening
	 * the camera at once and waiting for the surface callback.
	 */
	public boolean hasSurface;
	/**
	 * Rebuilt in each onResume with EAN-13 only; DecodeHandler passes it to DecodeThread when it
	 * is created.
	 */
	public Vector<BarcodeFormat> decodeFormats;
	public String characterSet;
	public TextView statusView;
	public View searchProgressView;
	public View maskView;
	public View didNotMatchView;
	public CheckBox ebookOnlyCheck;
	/**
	 * The store lookup in flight, kept so that a new decode or a back press can cancel it.
	 */
	public SearchTask searchTask;

	/**
	 * Static and recomputed in every onResume, because the display may have rotated while paused.
	 */
	public static int cameraDisplayOrientation = 0;
	public View.OnClickListener ebookCheckListener = new StoreEbookOnlyClickListener(this);

	/**
	 * Holds four result metadata types, added once by the static block below.
	 */
	public static final Set<ResultMetadataType> supportedFormats = new HashSet<ResultMetadataType>(5);
	static {
		supportedFormats.add(ResultMetadataType.ISSUE_NUMBER);
		supportedFormats.add(ResultMetadataType.SUGGESTED_PRICE);
		supportedFormats.add(ResultMetadataType.ERROR_CORRECTION_LEVEL);
		supportedFormats.add(ResultMetadataType.POSSIBLE_COUNTRY);
	}

	/**
	 * Searches the store for the scanned code and opens the first matching book.
	 */
	private class SearchTask extends AsyncTask<String, Void, Program>{
		
		@Override
		public Program doInBackground(String... params) {
			if (params.length == 0) return null;
			Program[] bookArray;
			boolean ebookonly = getEbookOnlyCheck(CaptureActivity.this).isChecked();
			NetConfig.load();
			final PageProgram pageProgram = new BookService().wordSearchBooks(params[0], ebookonly, 
					"", "", 1, "");
			if (pageProgram == null) return null;
			bookArray = pageProgram.getProgramArray();
			if (bookArray != null && bookArray.length > 0) return bookArray[0];
			return null;
		}
		
		@Override
		public void onPostExecute(Program result) {
			
			if (result != null) {
				Intent intent = new Intent(CaptureActivity.this, StoreActivity.class);
				intent.putExtra("programId", result.getProgramId());
				startActivity(intent);
				finish();
			} else {
				resetAfterNoMatch();
			}
			
		}
		
	}

	/**
	 * Static accessors used by the inner SearchTask and DecodeHandler to reach the activity's
	 * views.
	 */
	public static CheckBox getEbookOnlyCheck(CaptureActivity captureActivity) {
		return captureActivity.ebookOnlyCheck;
	}

	public static ViewfinderView getViewfinderView(CaptureActivity captureActivity) {
		return captureActivity.viewfinderView;
	}

	public Handler getDecodeHandler() {
		return decodeHandler;
	}

	/**
	 * Called each time scanning restarts. It restores the guide text, hides the progress and mask
	 * views and drops the frozen result image, so the viewfinder's laser animation resumes.
	 */
	public void showCaptureGuide() {
		statusView.setText(StringResourceIds.barcode_capture_guide);
		statusView.setVisibility(View.VISIBLE);
		searchProgressView.setVisibility(View.GONE);
		maskView.setVisibility(View.GONE);
		viewfinderView.setVisibility(View.VISIBLE);
		viewfinderView.clearResultBitmap();
	}

	@SuppressWarnings("deprecation")
	public final int getDisplayRotation(){

		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		int degrees = 0;

		switch (rotation) {
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
			default:
				// An unknown rotation keeps degrees at 0 and only logs it.
				Log.e("zxing", "[CaptureActivity] setRotation() default degrees" + degrees);
				break;
		}

		Camera.CameraInfo info =
				new Camera.CameraInfo();
		Camera.getCameraInfo(0, info);

		int rotateDegree = 0;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			rotateDegree = (info.orientation + degrees) % 360;
			rotateDegree = (360 - rotateDegree) % 360;
		} else {
			rotateDegree = (info.orientation - degrees + 360) % 360;
		}
		return rotateDegree;
	}

	@Override
	public void onBackPressed() {
		if (searchProgressView.getVisibility() == View.VISIBLE) {
			if (decodeHandler != null) {
				if (searchTask != null) {
					searchTask.cancel(false);
					searchTask = null;
				}
				decodeHandler.sendEmptyMessage(ViewIds.zxing_restart_preview);
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(LayoutRes.barcode_capture);

		cameraManager = new CameraManager(getApplication());
		cameraManager.init(cameraManager);

		viewfinderView = (ViewfinderView) findViewById(ViewIds.viewfinder_view);

		statusView = (TextView) findViewById(ViewIds.barcode_status_text);
		maskView = findViewById(ViewIds.barcode_mask);
		searchProgressView = findViewById(ViewIds.barcode_search_progress);
		didNotMatchView = findViewById(ViewIds.barcode_didnotmatch);

		decodeHandler = null;
		hasSurface = false;
		searchProgressView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onPause() {
		super.onPause();

		if (decodeHandler != null) {
			decodeHandler.shutdown();
			decodeHandler = null;
		}

		CameraManager.get().closeDriver();
	}

	@Override
	public void onResume() {
		super.onResume();

		SurfaceView surfaceView = (SurfaceView) findViewById(ViewIds.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			// Older Android versions need push buffers for a camera preview surface; newer ones
			// set this automatically.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		WindowManager windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		CameraManager.get().setScreenSize(size.x, size.y);

		// Evaluated after the surface branch above, so a camera opened there in initCamera starts
		// before this value is refreshed.
		cameraDisplayOrientation = getDisplayRotation();

		viewfinderView.setCameraManager(CameraManager.get());

		decodeFormats = new Vector<BarcodeFormat>(1);
		// ISBNs are printed as EAN-13 symbols, so this is the only format decoded.
		decodeFormats.add(BarcodeFormat.EAN_13);

		ebookOnlyCheck = (CheckBox) findViewById(ViewIds.barcode_ebook_check);
		ProviderPreferences preferences = new ProviderPreferences("store_ebookonly", this);
		// The ebook-only filter is restored from preferences, with true as the default.
		ebookOnlyCheck.setChecked(preferences.getBoolean("store_ebookonly", true));
		ebookOnlyCheck.setOnClickListener(ebookCheckListener);

		findViewById(ViewIds.barcode_button_help).setOnClickListener(new HelpClickListener(this));
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard keeps a repeated callback from opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Resetting this makes the next onResume wait for surfaceCreated again.
		hasSurface = false;
	}

	/**
	 * A valid barcode has been found. If it is an ISBN, show the result and
	 * search the store for it; otherwise restart the preview.
	 * 
	 * @param obj
	 *            The contents of the barcode.
	 * @param barcode
	 *            A bitmap of the camera data which was decoded.
	 */
	public void onBarcodeDecoded(Result obj, Bitmap barcode) {
		// cancel(false) does not interrupt a search that is already running; it only stops its
		// onPostExecute.
		if (searchTask != null) searchTask.cancel(false);
		// Only results zxing parses as ISBN are searched; any other EAN-13 code restarts the
		// preview after one second. The handler has already set state 2, so no frames are
		// requested until that restart.
		if (ResultParser.parseResult(obj).getType() == ParsedResultType.ISBN) {
			searchProgressView.setVisibility(View.VISIBLE);
			drawResultPoints(barcode, obj);
			viewfinderView.setResultBitmap(barcode);

			statusView.setText(getString(StringResourceIds.barcode_capture_search, obj.getText()));

			searchStore(obj.getText());

		} else {
			decodeHandler.sendEmptyMessageDelayed(ViewIds.zxing_restart_preview, 1000L);
		}
	}

	/**
	 * Both the OK button and cancelling the dialog go to close listeners built with this activity.
	 */
	public final void showCameraError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(StringResourceIds.app_fullname));
		builder.setMessage(getString(StringResourceIds.barcode_camera_error));
		builder.setPositiveButton(android.R.string.ok, new CloseOnClickListener(this));
		builder.setOnCancelListener(new CloseOnCancelListener(this));
		builder.show();
	}

	/**
	 * Superimpose a line for 1D or dots for 2D to highlight the key features of
	 * the barcode.
	 * 
	 * @param barcode
	 *            A bitmap of the captured image.
	 * @param result
	 *            The result of the decode.
	 */
	public final void drawResultPoints(Bitmap barcode, Result result) {
		ResultPoint[] points = result.getResultPoints();
		// With no result points, the bitmap is left unmarked.
		if (points == null || points.length <= 0) return;

		Canvas canvas = new Canvas(barcode);
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(3.0f);
		paint.setStyle(Paint.Style.STROKE);
		// A white 3-pixel outline, inset by 2 pixels, frames the whole captured image.
		canvas.drawRect(new Rect(2, 2, barcode.getWidth() - 2, barcode.getHeight() - 2), paint);

		// ARGB green at alpha 0xC0. Two points give one thick line, and four points from UPC-A or
		// EAN-13 give two lines at the 3-pixel width. Any other count is drawn as 10-pixel dots.
		paint.setColor(0xc000ff00);
		if (points.length == 2) {
			paint.setStrokeWidth(4.0f);
			drawLine(canvas, paint, points[0], points[1]);
		} else if (points.length == 4 && (result.getBarcodeFormat().equals(BarcodeFormat.UPC_A) || result.getBarcodeFormat()
				.equals(BarcodeFormat.EAN_13))) {
			// Special case -- draw two lines
			drawLine(canvas, paint, points[0], points[1]);
			drawLine(canvas, paint, points[2], points[3]);
		} else {
			paint.setStrokeWidth(10.0f);
			for (ResultPoint point : points) {
				canvas.drawPoint(point.getX(), point.getY(), paint);
			}
		}
	}

	public static void drawLine(Canvas canvas, Paint paint, ResultPoint a, ResultPoint b) {
		canvas.drawLine(a.getX(), a.getY(), b.getX(), b.getY(), paint);
	}

	public final void initCamera(SurfaceHolder surfaceHolder) {
		// openDriver can throw IOException, and creating the handler starts the preview, which can
		// throw a RuntimeException; both show the camera error dialog. A handler is created only
		// while none exists, so onPause must null it before a new one can start.
		try {
			CameraManager.get().openDriver(surfaceHolder);
			// Creating the handler starts the preview, which can also throw a
			// RuntimeException.
			if (decodeHandler == null) {
				decodeHandler = new DecodeHandler(decodeFormats, characterSet);
				// This first restart moves the handler from state 2 to 1 and begins scanning.
				decodeHandler.sendEmptyMessage(ViewIds.zxing_restart_preview);
			}

		} catch (IOException ioe) {
			Log.w(TAG, ioe);
			showCameraError();

		} catch (RuntimeException e) {
			Log.w(TAG, "Unexpected error initializating camera", e);
			showCameraError();
		}
	}

	public void resetAfterNoMatch() {
		// Plays the no-match animation and clears the search display. The restart is delayed 1800
		// ms and sent only if the camera has not been paused meanwhile.
		Animation fadeout = AnimationUtils.loadAnimation(this, AnimRes.barcode_didnotmatch);
		didNotMatchView.startAnimation(fadeout);
		statusView.setText("");
		viewfinderView.clearResultBitmap();
		searchProgressView.setVisibility(View.GONE);
		if (decodeHandler != null) {
			decodeHandler.sendEmptyMessageDelayed(ViewIds.zxing_restart_preview, 1800);
		}
	}

	public final void searchStore(String code) {
		// With no network, only an error dialog appears and no search starts. Otherwise the new
		// task is stored so it can be cancelled later.
		if (!NetworkUtils.hasNetworkCapability()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(StringResourceIds.app_fullname));
			builder.setMessage(getString(StringResourceIds.error_network));
			builder.setPositiveButton(android.R.string.ok, new CloseDialogClickListener(this));
			builder.show();
		} else {
			searchTask = new SearchTask();
			searchTask.execute(code);
		}
	}

	/**
	 * This class handles all the messaging which comprises the state machine for capture.
	 */
	private final class DecodeHandler extends Handler {
		
		public final DecodeThread decodeThread;
		/**
		 * 2 waits for a restart message, 1 is scanning and 3 is shut down; only restart moves it
		 * from 2 to 1.
		 */
		public int state;

		public DecodeHandler(Vector<BarcodeFormat> decodeFormats, String characterSet) {
			// The handler is created on the UI thread, so its messages run there. The decode
			// thread reports candidate points to the viewfinder through
			// ViewfinderResultPointCallback.
			decodeThread = new DecodeThread(CaptureActivity.this, decodeFormats, characterSet,
					new ViewfinderResultPointCallback(getViewfinderView(CaptureActivity.this)));
			decodeThread.start();
			state = 2;

			CameraManager.get().startPreview();
		}

		@Override
		public void handleMessage(Message message) {
			int what = message.what;
			// The autofocus loop continues only while scanning; once state leaves 1, the next
			// focus result ends it.
			if (what == ViewIds.zxing_auto_focus) {
				// When one auto focus pass finishes, start another.
				if (state == 1) {
					CameraManager.get().requestAutoFocus(this, ViewIds.zxing_auto_focus);
				}

			} else if (what == ViewIds.zxing_restart_preview) {
				// Restart works only from state 2, so duplicate restart messages, or ones arriving
				// during scanning or after shutdown, are ignored.
				if (state == 2) {
					state = 1;
					// One preview frame is requested per cycle and delivered to the decode
					// thread's handler as a decode message.
					CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), ViewIds.zxing_decode);
					CameraManager.get().requestAutoFocus(this, ViewIds.zxing_auto_focus);
					showCaptureGuide();
				}

			} else if (what == ViewIds.zxing_decode_succeeded) {
				//バイブをつける
				Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200,VibrationEffect.DEFAULT_AMPLITUDE));
                }else{
                    //noinspection deprecation
                    vibrator.vibrate(200);
                }

				// Setting state 2 stops both the frame loop and the autofocus loop until the next
				// restart.
				state = 2;
				Bundle bundle = message.getData();
				Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable("barcode_bitmap");
				onBarcodeDecoded((Result) message.obj, barcode);

			} else if (what == ViewIds.zxing_decode_failed) {
				// When one decode fails, start another.
				state = 1;
				CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), ViewIds.zxing_decode);
			}
		}

		public void shutdown() {
			// State 3 makes any later restart or autofocus message a no-op. The method stops the
			// preview, asks the decode thread to quit, waits for it and then drops any queued
			// result messages, so onBarcodeDecoded cannot run after a pause.
			state = 3;
			CameraManager.get().stopPreview();
			Message quit = Message.obtain(decodeThread.getHandler(), ViewIds.zxing_quit);
			quit.sendToTarget();
			try {
				decodeThread.join();
			} catch (InterruptedException e) {
				// continue
			}

			// Be absolutely sure we don't send any queued up messages
			removeMessages(ViewIds.zxing_decode_succeeded);
			removeMessages(ViewIds.zxing_decode_failed);
		}

	}
}
