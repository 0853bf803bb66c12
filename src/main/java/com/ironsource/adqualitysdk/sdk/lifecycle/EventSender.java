/*
 * Builds JSON event records on a dedicated background thread and hands each finished record to a
 * callback on the main thread. Each sender holds an event type and a session id, and owns one
 * HandlerThread whose Handler runs the tasks posted by sendEvent and sendEvents in order.
 * sendEvent fills a copy of the caller's key object with the event name, a per-instance sequence
 * number and user ids, then passes it through enrichEvent. enrichEvent adds timing fields, the
 * session id, the type, a counter and, if asked, device info on top of the base class result.
 * Field names and other literals come from four static string decoders, and each decoder holds its
 * own lock while it uses shared cipher state.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.AnyThread;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventSender extends BaseEventBuilder {

	// Encoded string data and keys used by the string decoders below
	private static char[] stringData = {};
	/**
	 * Multiplied by the char position in decryptString, so each position gets a different mask.
	 */
	private static long xorKey = -872927055787043177L;
	/**
	 * key2 and key3 feed the rounds that update block[1] in decryptBlocks, and key0 and key1 feed
	 * the rounds that update block[0].
	 */
	private static char key2 = '\u2557';
	private static char key1 = '\ud1b4';
	private static char key3 = '\u5812';
	private static char key0 = '\u6d21';
	private static int[] blockKey = {};
	/**
	 * Subtracted from every char in decryptText after the shift is added.
	 */
	private static int textOffset = 40;

	private int eventType;
	private String sessionId;
	/**
	 * Bound to the looper of the thread started in the constructor, so posted tasks run one at a
	 * time in the order they were posted.
	 */
	private Handler handler;
	/**
	 * queuedCount supplies each sendEvent's sequence number and is only changed inside tasks on
	 * the handler thread. sentCount counts events whose name matches one decoded literal, and
	 * getCounter reports it.
	 */
	int queuedCount, sentCount;
	
	/**
	 * Static and shared by every instance. Each is stepped from the other with mod-128 arithmetic,
	 * and getCounter branches on the parity of eventCounterA.
	 */
	static int eventCounterA = 1;
	static int eventCounterB = 0;

	/**
	 * Stepped inside sendEvents tasks. The parity of batchCounterB + 93 chooses the key length
	 * used for the events array.
	 */
	private static int batchCounterA = 1;
	private static int batchCounterB;

	EventSender(Context context, SdkConfig sdkConfig, int eventType, String sessionId) {
		super(context, sdkConfig);

		// With sentCount at 0 and queuedCount at 1, the first event sent gets sequence number 1.
		this.eventType = eventType;
		this.sentCount = 0;
		this.queuedCount = 1;
		this.sessionId = sessionId;

		HandlerThread handlerThread = new HandlerThread(decryptString(23 - (ViewConfiguration.getWindowTouchSlop() >> 8), (char) (39344 + TextUtils.getTrimmedLength("")), View.resolveSizeAndState(0, 0, 0)).intern());
		// The thread must be started first, because HandlerThread.getLooper returns null for a
		// thread that is not alive.
		handlerThread.start();
		this.handler = new Handler(handlerThread.getLooper());
	}

	@Override
	@AnyThread
	public final JSONObject enrichEvent(JSONObject event, boolean includeInstallId, boolean includeSystemInfo, boolean ignorePermissions) throws JSONException {
		long currentUptime;
		long currentTime;
		// Both clocks are read under the same lock, so they describe one instant and can be used
		// to convert between them.
		synchronized (this) {
			currentUptime = TimeUtils.getUptime();
			currentTime = TimeUtils.getCurrentTime();
		}
		
		event = super.enrichEvent(event, includeInstallId, includeSystemInfo, ignorePermissions);
		try {
			// optLong returns 0 when the key is absent, and then the branch below is skipped and
			// the current times are used.
			long eventUptime = event.optLong(EventKeys.EVENT_UPTIME);
			event.remove(EventKeys.EVENT_UPTIME);
			if (eventUptime != 0) {
				// Maps the event's uptime to wall-clock time by subtracting the time elapsed since
				// then. Example: currentTime 1,000,000, currentUptime 50,000 and eventUptime
				// 45,000 give 1,000,000 - 5,000 = 995,000.
				long eventTime = currentTime - (currentUptime - eventUptime);
				// The send-time values are stored under their own keys before the event's own
				// times replace the local variables.
				event.put(decryptBlocks("", 3 - TextUtils.getOffsetAfter("", 0)).intern(), currentUptime);
				event.put(decryptBlocks("", 3 + (ViewConfiguration.getLongPressTimeout() >> 16)).intern(), currentTime);
				currentUptime = eventUptime;
				currentTime = eventTime;
			}
			// These now hold the event's own times if it carried an uptime, and the current times
			// if it did not.
			event.put(decryptBlocks("", 3 + Color.argb(0, 0, 0, 0)).intern(), currentUptime);
			event.put(decryptString(1 + (ViewConfiguration.getGlobalActionKeyTimeout() < 0 ? -1 : ViewConfiguration.getGlobalActionKeyTimeout() == 0 ? 0 : 1), (char) (51589 - (ViewConfiguration.getFadingEdgeLength() >> 16)), 23 - Color.alpha(0)).intern(), currentTime);
			event.put(decryptBlocks("", 3 + (ViewConfiguration.getGlobalActionKeyTimeout() < 0 ? -1 : ViewConfiguration.getGlobalActionKeyTimeout() == 0 ? 0 : 1)).intern(), sessionId);
			event.put(decryptString(3 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), (char) (58465 + (ViewConfiguration.getKeyRepeatTimeout() >> 16)), 25 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern(), eventType);
			// The value comes from getCounter, which is sentCount or 1.
			event.put(decryptString(4 + ((int) ExpandableListView.getPackedPositionChild(0)), (char) (-1 - (ExpandableListView.getPackedPositionForChild(0, 0) < 0 ? -1 : ExpandableListView.getPackedPositionForChild(0, 0) == 0 ? 0 : 1)), 28 - Color.alpha(0)).intern(), getCounter());

			if (includeSystemInfo) {
				addSystemInfo(event);
			}
		} catch (JSONException e) {
			// A failed put is logged, and the fields added before it stay in the returned event.
			ErrorLogger.logError(decryptString(22 - (byte) KeyEvent.getModifierMetaStateMask(), (char) (39344 - TextUtils.indexOf("", "", 0, 0)), -1 - (ExpandableListView.getPackedPositionForChild(0, 0) < 0 ? -1 : ExpandableListView.getPackedPositionForChild(0, 0) == 0 ? 0 : 1)).intern(), decryptString(Process.getGidForName("") + 25, (char) (29398 + (ExpandableListView.getPackedPositionForGroup(0) < 0 ? -1 : ExpandableListView.getPackedPositionForGroup(0) == 0 ? 0 : 1)), 31 - Color.argb(0, 0, 0, 0)).intern(), e);
		}

		return event;
	}

	public final void sendEvents(final JSONArray events, final boolean includeSystemInfo, final EventCallback callback) {
		// The work runs on the handler thread, so it waits behind any earlier sendEvent or
		// sendEvents tasks.
		handler.post(new MainThreadTask() {
			@Override
			public final void execute() throws Exception {
				int counter = batchCounterB + 93;
				batchCounterA = counter % 128;
				// The caller's flag goes into enrichEvent's includeInstallId position and false
				// into includeSystemInfo, so batch records never get device info.
				final JSONObject object = enrichEvent(null, includeSystemInfo, false, false);
				try {
					int keyLength;
					// The parity of counter picks one of two lengths for the decoded key name of
					// the events array.
					if (counter % 2 == 0) {
						keyLength = 67 << (ExpandableListView.getPackedPositionForGroup(0) < 1 ? -1 : ExpandableListView.getPackedPositionForGroup(0) == 1 ? 0 : 1);
					} else {
						keyLength = (ExpandableListView.getPackedPositionForGroup(0) < 0 ? -1 : ExpandableListView.getPackedPositionForGroup(0) == 0 ? 0 : 1) + 6;
					}
					object.put(decryptIntKeyed(new int[]{}, keyLength).intern(), events);
				} catch (JSONException e) {
					// If the array cannot be attached, the error is logged and the object is still
					// delivered without it.
					ErrorLogger.logError(decryptIntKeyed(new int[]{}, 23 - ExpandableListView.getPackedPositionType(0L)).intern(), decryptIntKeyed(new int[]{}, 24 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)).intern(), e);
				}
				// Moves delivery to the main thread, so callbacks never run on the handler thread.
				ThreadPool.runOnMainThread(new MainThreadTask() {
					@Override
					public final void execute() {
						callback.onEventGenerated(object);
					}
				});
				batchCounterB = (batchCounterA + 79) % 128;
			}
		});

		eventCounterB = (eventCounterA + 51) % 128;
	}

	/**
	 * Receives each finished record on the main thread, from both sendEvents and sendEvent.
	 */
	public interface EventCallback {
		void onEventGenerated(JSONObject event);
	}

	/**
	 * The lock covers only the posting. The body runs later on the handler thread, where tasks run
	 * in sequence.
	 */
	public final synchronized void sendEvent(final String event, final JSONObject key, final JSONObject value, final boolean includeSystemInfo, final EventCallback callback) {
		handler.post(new MainThreadTask() {
			@Override
			public final void execute() throws Exception {
				// Only events with this one decoded name raise sentCount, which later feeds
				// getCounter.
				if (event.equals(decryptText(1 + (ViewConfiguration.getGlobalActionKeyTimeout() < 0 ? -1 : ViewConfiguration.getGlobalActionKeyTimeout() == 0 ? 0 : 1), false, "", 149 + (ViewConfiguration.getFadingEdgeLength() >> 16), 13 + Color.blue(0)).intern())) {
					eventCounterA = (eventCounterB + 67) % 128;
					sentCount += 1;
					eventCounterA = (eventCounterB + 27) % 128;
				}
				eventCounterA = (eventCounterB + 103) % 128;
				eventCounterA = (eventCounterB + 61) % 128;
				// Read before the increment, so the first event gets 1, the second gets 2, and so
				// on.
				int currentSentInSession = queuedCount;
				eventCounterB = (eventCounterA + 73) % 128;
				queuedCount += 1;
				
				JSONObject jObject = JsonFactory.copy(key);
				jObject.put(decryptText(1 - View.getDefaultSize(0, 0), false, "", 144 + View.resolveSizeAndState(0, 0, 0), 4 + (ViewConfiguration.getDoubleTapTimeout() >> 16)).intern(), event);
				jObject.put(decryptText(2 - ((Process.getThreadPriority(0) + 20) >> 6), true, "", 145 - ((int) ExpandableListView.getPackedPositionType(0L)), 2 + (ViewConfiguration.getTouchSlop() >> 8)).intern(), currentSentInSession);
				// The default user id is used when no value object is given.
				String user_id = decryptText(4 + View.MeasureSpec.getSize(0), false, "", 143 + View.getDefaultSize(0, 0), 9 - (ExpandableListView.getPackedPositionForGroup(0) < 0 ? -1 : ExpandableListView.getPackedPositionForGroup(0) == 0 ? 0 : 1)).intern();

				
				if (value != null) {
					// optString returns an empty string when the id is missing, and the check
					// below then replaces it with a second decoded literal.
					user_id = value.optString(EventKeys.SOURCE_USER_ID);
					JSONObject valueObject = value;
					// When a field is absent, optString gives null, and JSONObject.put with a null
					// value removes that key instead of storing it.
					jObject.put(EventKeys.FORWARDED_FIELD, valueObject.optString(EventKeys.FORWARDED_FIELD, null));
					jObject.put(EventKeys.FORWARDED_EXTRA_FIELD, valueObject.optString(EventKeys.FORWARDED_EXTRA_FIELD, null));
				}
				if (TextUtils.isEmpty(user_id)) {
					user_id = decryptText(4 - Color.blue(0), true, "", 148 - TextUtils.getOffsetAfter("", 0), 4 + TextUtils.getOffsetBefore("", 0)).intern();
				}

				jObject.put(EventKeys.USER_ID, user_id);
				// An original id already in the key object is kept, so only the first user id seen
				// is recorded there.
				if (!jObject.has(EventKeys.ORIGINAL_USER_ID)) {
					jObject.put(EventKeys.ORIGINAL_USER_ID, user_id);
				}

				// ignorePermissions is true only when the event name equals another decoded
				// literal. The install id is always requested.
				jObject = enrichEvent(jObject, includeSystemInfo, true, event.equals(decryptText(2 - TextUtils.indexOf("", ""), false, "", 147 - (byte) KeyEvent.getModifierMetaStateMask(), 7 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)).intern()));
				final JSONObject object = jObject;
				ThreadPool.runOnMainThread(new MainThreadTask() {
					@Override
					public final void execute() {
						callback.onEventGenerated(object);
					}
				});
			}
		});

		eventCounterA = (eventCounterB + 65) % 128;
	}

	/**
	 * Returns sentCount when it is nonzero and 1 otherwise. Example: sentCount 0 gives 1, and
	 * sentCount 3 gives 3.
	 */
	private int getCounter() {
		eventCounterA = (eventCounterB + 107) % 128;
		if (eventCounterA % 2 == 0) {
			// The counter parity keeps this branch from being taken
			int unreachable = 52 / 0;
			if (sentCount != 0) {
				return sentCount;
			}
		} else {
			if (sentCount != 0) {
				return sentCount;
			}
		}

		eventCounterA = (eventCounterB + 69) % 128;

		return 1;
	}

	private synchronized void addSystemInfo(JSONObject event) {
		eventCounterB = (eventCounterA + 117) % 128;
		// Device fields are read from the SdkManager singleton and nested as one object under a
		// decoded key.
		DeviceInfo info = SdkManager.getInstance().getDeviceInfo();
		JSONObject object = JsonFactory.createDeviceJson(info.getModel(), info.getManufacturer(), info.getOsVersion(), info.getLanguage());
		try {
			event.put(decryptString(10 - (ViewConfiguration.getZoomControlsTimeout() < 0 ? -1 : ViewConfiguration.getZoomControlsTimeout() == 0 ? 0 : 1), (char) (55055 + TextUtils.lastIndexOf("", '0', 0)), 55 - View.MeasureSpec.getSize(0)).intern(), object);
		} catch (JSONException e) {
			ErrorLogger.logError(decryptString(23 - (Process.myPid() >> 22), (char) (39344 - TextUtils.indexOf("", "", 0, 0)), View.resolveSizeAndState(0, 0, 0)).intern(), decryptString(30 + (TextUtils.getTrimmedLength("")), (char) (ViewConfiguration.getTouchSlop() >> 8), 63 + (int) (long) (ViewConfiguration.getScrollFriction() > 0.0f ? 1 : ViewConfiguration.getScrollFriction() == 0.0f ? 0 : -1)).intern(), e);
			// On failure the method logs the error and returns early, so the final counter step is
			// skipped.
			return;
		}
		eventCounterB = (eventCounterA + 91) % 128;
	}

	// Decodes pairs of chars with 16 TEA-style rounds
	private static String decryptBlocks(String data, int length) {
		// Null data fails at input.length. Chars are taken in pairs, so an odd input length reads
		// past the end.
		char[] input = data != null ? data.toCharArray() : null;
		// TeaCipher.index is static, so the lock keeps concurrent decodes from sharing the loop
		// position.
		synchronized (TeaCipher.lock) {
			char[] output = new char[input.length];
			TeaCipher.index = 0;
			char[] block = new char[2];
			while (TeaCipher.index < input.length) {
				int position = TeaCipher.index;
				block[0] = input[position];
				block[1] = input[position + 1];
				// sum starts at 58224 and drops by 40503 each round. Char arithmetic keeps every
				// step within 16 bits.
				int sum = 58224;
				for (int round = 0; round < 16; round++) {
					block[1] -= (block[0] + sum) ^ ((block[0] << 4) + key2) ^ ((block[0] >>> 5) + key3);
					block[0] -= (block[1] + sum) ^ ((block[1] << 4) + key0) ^ ((block[1] >>> 5) + key1);
					sum -= 40503;
				}
				position = TeaCipher.index;
				output[position] = block[0];
				output[position + 1] = block[1];
				TeaCipher.index = position + 2;
			}
			// Keeps only the first length chars, which must not exceed the input length.
			return new String(output, 0, length);
		}
	}

	// Decodes a slice of stringData with a position-dependent XOR
	private static String decryptString(int length, char key, int offset) {
		synchronized (XorCipher.lock) {
			char[] output = new char[length];
			XorCipher.index = 0;
			while (XorCipher.index < length) {
				int position = XorCipher.index;
				// At position 0 the mask is just key. Later positions add position * xorKey, cut
				// to 16 bits by the cast. offset + length must stay within stringData.
				output[position] = (char) (stringData[offset + position] ^ position * xorKey ^ key);
				XorCipher.index = position + 1;
			}
			return new String(output);
		}
	}

	// Decodes int pairs with a 16-round Feistel cipher keyed by blockKey
	private static String decryptIntKeyed(int[] data, int length) {
		synchronized (BlockCipher.lock) {
			char[] block = new char[4];
			// Each pair of ints yields four chars, so data needs an even length and output is
			// twice as long.
			char[] output = new char[data.length << 1];
			// Working on a clone leaves the static blockKey unchanged by reverseKey.
			int[] roundKeys = blockKey.clone();
			BlockCipher.index = 0;
			while (BlockCipher.index < data.length) {
				int position = BlockCipher.index;
				block[0] = (char) (data[position] >> 16);
				block[1] = (char) data[position];
				block[2] = (char) (data[position + 1] >> 16);
				block[3] = (char) data[position + 1];
				BlockCipher.left = (block[0] << 16) + block[1];
				BlockCipher.right = (block[2] << 16) + block[3];
				// reverseKey is applied to the round keys before the rounds of each pair and again
				// after them.
				BlockCipher.reverseKey(roundKeys);
				for (int round = 0; round < 16; round++) {
					BlockCipher.right = BlockCipher.feistel(BlockCipher.left ^= roundKeys[round]) ^ BlockCipher.right;
					int swap = BlockCipher.left;
					BlockCipher.left = BlockCipher.right;
					BlockCipher.right = swap;
				}
				// Undoes the last round's swap, then applies round keys 16 and 17 to the halves.
				int swap = BlockCipher.left;
				BlockCipher.left = BlockCipher.right;
				BlockCipher.right = swap;
				BlockCipher.right = swap ^ roundKeys[16];
				BlockCipher.left ^= roundKeys[17];
				int left = BlockCipher.left;
				block[0] = (char) (left >>> 16);
				block[1] = (char) left;
				int right = BlockCipher.right;
				block[2] = (char) (right >>> 16);
				block[3] = (char) right;
				BlockCipher.reverseKey(roundKeys);
				position = BlockCipher.index;
				output[position << 1] = block[0];
				output[(position << 1) + 1] = block[1];
				output[(position << 1) + 2] = block[2];
				output[(position << 1) + 3] = block[3];
				BlockCipher.index = position + 2;
			}
			// Trims the decoded chars to length.
			return new String(output, 0, length);
		}
	}

	// Decodes by shifting each char, then optionally rotating and reversing the result
	private static String decryptText(int rotation, boolean reverse, String data, int shift, int length) {
		char[] input = data != null ? data.toCharArray() : null;
		synchronized (ShiftCipher.lock) {
			char[] output = new char[length];
			ShiftCipher.index = 0;
			while (ShiftCipher.index < length) {
				ShiftCipher.current = input[ShiftCipher.index];
				// Each char changes by shift - textOffset. Example: code 100 with shift 149
				// becomes 100 + 149 - 40 = 209. The input needs at least length chars.
				output[ShiftCipher.index] = (char) (ShiftCipher.current + shift);
				int position = ShiftCipher.index;
				output[position] -= textOffset;
				ShiftCipher.index = position + 1;
			}
			// Rotates left by rotation, which must not exceed length. Example: length 5 and
			// rotation 2 turn "abcde" into "cdeab".
			if (rotation > 0) {
				ShiftCipher.rotation = rotation;
				char[] copy = new char[length];
				System.arraycopy(output, 0, copy, 0, length);
				int amount = ShiftCipher.rotation;
				System.arraycopy(copy, 0, output, length - amount, amount);
				amount = ShiftCipher.rotation;
				System.arraycopy(copy, amount, output, 0, length - amount);
			}
			// Reversal runs after the rotation, so with both steps "abcde" ends as "baedc".
			if (reverse) {
				char[] reversed = new char[length];
				ShiftCipher.index = 0;
				while (ShiftCipher.index < length) {
					int position = ShiftCipher.index;
					reversed[position] = output[length - position - 1];
					ShiftCipher.index = position + 1;
				}
				output = reversed;
			}
			return new String(output);
		}
	}
}
