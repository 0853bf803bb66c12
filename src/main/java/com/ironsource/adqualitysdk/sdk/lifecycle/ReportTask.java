/*
 * Sends a report once the dispatcher answers a request: run issues the request, and the anonymous
 * ResultCallback builds a report from the controller, device data, context and settings and sends
 * it through the reporter. An empty response first triggers an extra dispatcher call. forceKey
 * decides whether a key goes into the report, and stopAfter stops the reporter after sending. Both
 * decode helpers use static shared tables and index fields, each under its own lock.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import java.io.UnsupportedEncodingException;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewConfiguration;

final class ReportTask extends MainThreadTask {
   private static int counter = 1;
   /**
    * Mixing constant for decode, multiplied by each char's index.
    */
   private static long xorKey = 5083953576645592284L;
   private static int position;
   /**
    * When true, the report carries key, or a decoded default when key is null; when false, the
    * report key stays null.
    */
   final boolean forceKey;
   final SdkInitializer outer;
   final String key;
   final boolean stopAfter;

   ReportTask(SdkInitializer initializer, boolean forceKey, String key, boolean stopAfter) {
      this.outer = initializer;
      this.forceKey = forceKey;
      this.key = key;
      this.stopAfter = stopAfter;
   }

   // Decodes an obfuscated string with a position-dependent XOR stream
   private static String decode(String encoded, int seed) {
      char[] chars;
      if(encoded != null) {
         chars = encoded.toCharArray();
      } else {
         chars = null;
      }

      // CipherState.transform yields a buffer whose first four chars act as a repeating key: each
      // later char at position p is XORed with the char at p % 4 and with (p - 4) * xorKey, cut to
      // a char. Only the chars after the first four are returned, so a 7-char buffer yields 3
      // chars.
      synchronized(CipherState.lock) {
         char[] decoded = CipherState.transform(xorKey, chars, seed);
         CipherState.position = 4;

         while(true) {
            int current = CipherState.position;
            if(current >= decoded.length) {
               return new String(decoded, 4, decoded.length - 4);
            }

            CipherState.index = current - 4;
            decoded[CipherState.position] = (char)(int)((long)decoded[CipherState.position] ^ (long)decoded[CipherState.position % 4] ^ (long)CipherState.index * xorKey);
            ++CipherState.position;
         }
      }
   }

   // Rethrows any throwable without wrapping it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   public final void run() {
      SdkInitializer.getDispatcher(this.outer).request(decode("", TextUtils.getCapsMode("", 0, 0)).intern(), new Dispatcher.ResultCallback() {

         // Static callback state: tick and state are counters kept in 0 to 127, useReverse and
         // useForward pick the decodeValue mode, offset is subtracted from each table entry, and
         // table is the lookup table.
         private static int tick = 0;
         private static int state = 1;
         private static boolean useReverse = true;
         private static int offset = 208;
         private static boolean useForward = true;
         private static char[] table = new char[]{};
         private ReportTask outer;

         {
            // Keeps the enclosing task so onResult can read forceKey, key and stopAfter and reach
            // the initializer.
            this.outer = ReportTask.this;
         }

         @Override
         public final void onResult(String response) {
            int step = 21 + tick;
            state = step % 128;
            int parity = step % 2;
            boolean empty;
            if(parity == 0) {
               empty = TextUtils.isEmpty(response);
               // always throws ArithmeticException
               int trap = 37 / 0;
            } else {
               empty = TextUtils.isEmpty(response);
            }

            // An empty or null response still produces a report, flagged through empty, after this
            // extra dispatcher call.
            if(empty) {
               SdkInitializer.getDispatcher(this.outer.outer).dispatch(decodeValue(127 - (ViewConfiguration.getFadingEdgeLength() >> 16), null, null, "").intern(), decodeValue(127 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), null, null, "").intern(), null);
            }

            // intern() makes repeated decodes of the event name share one String.
            Reporter reporter = SdkInitializer.getReporter(this.outer.outer);
            String eventName = decodeValue((ViewConfiguration.getScrollBarSize() >> 8) + 127, null, null, "").intern();
            ReportTask task = this.outer;
            String reportKey = null;
            // Without forceKey, reportKey stays null.
            if(task.forceKey) {
               int keyStep = state + 21;
               tick = keyStep % 128;
               boolean hasKey;
               if(keyStep % 2 != 0) {
                  String candidate = task.key;
                  // always throws ArithmeticException
                  int trap = 58 / 0;
                  hasKey = candidate != null;
               } else {
                  hasKey = task.key != null;
               }

               if(hasKey) {
                  reportKey = task.key;
               } else {
                  float complexToFloat = TypedValue.complexToFloat(0);
                  reportKey = decodeValue((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 127, null, null, "").intern();
                  int defaultStep = state + 23;
                  tick = defaultStep % 128;
                  int defaultParity = defaultStep % 2;
               }
            }

            // ReportBuilder combines the chosen key, the controller, a new DeviceDataProvider over
            // the stored context, the context itself, the empty flag and the settings.
            reporter.send(eventName, ReportBuilder.build(reportKey, SdkInitializer.getController(this.outer.outer), new DeviceDataProvider(SdkInitializer.getContext(this.outer.outer)), SdkInitializer.getContext(this.outer.outer), empty, SdkInitializer.getSettings(this.outer.outer)));
            ReportTask current = this.outer;
            // The reporter is stopped only after this report has been handed to send.
            if(current.stopAfter) {
               int stopStep = tick + 113;
               state = stopStep % 128;
               SdkInitializer.getReporter(current.outer).stop();
               if(stopStep % 2 == 0) {
                  // always throws ArithmeticException
                  int trap = 7 / 0;
               }
            }
         }

         // Decodes an obfuscated string through the lookup table
         private static String decodeValue(int base, String chars, int[] codes, String bytes) {
            byte[] byteValues;
            try {
               byteValues = bytes != null ? bytes.getBytes("") : null;
            } catch (UnsupportedEncodingException e) {
               throw rethrow(e);
            }

            char[] charValues = chars != null ? chars.toCharArray() : null;
            String decoded;
            // Static flags pick one of three modes: with useReverse, bytes are read last to first
            // and each indexes table at value + base; with useForward, chars are read the same way
            // at value - base; otherwise codes are used like chars. Each entry is lowered by
            // offset, so bytes {2, 5} with base 1 and offset 3 give table[6] - 3, then table[3] -
            // 3.
            synchronized(DecodeState.lock) {
               char[] source = table;
               int shift = offset;
               if(useReverse) {
                  char[] result = new char[DecodeState.length = byteValues.length];
                  DecodeState.index = 0;

                  while(DecodeState.index < DecodeState.length) {
                     int current = DecodeState.index;
                     result[current] = (char)(source[byteValues[DecodeState.length - 1 - current] + base] - shift);
                     DecodeState.index = current + 1;
                  }

                  return new String(result);
               }

               if(useForward) {
                  char[] result = new char[DecodeState.length = charValues.length];
                  DecodeState.index = 0;

                  while(DecodeState.index < DecodeState.length) {
                     int current = DecodeState.index;
                     result[current] = (char)(source[charValues[DecodeState.length - 1 - current] - base] - shift);
                     DecodeState.index = current + 1;
                  }

                  return new String(result);
               }

               char[] result = new char[DecodeState.length = codes.length];
               DecodeState.index = 0;

               while(DecodeState.index < DecodeState.length) {
                  int current = DecodeState.index;
                  result[current] = (char)(source[codes[DecodeState.length - 1 - current] - base] - shift);
                  DecodeState.index = current + 1;
               }

               decoded = new String(result);
            }

            return decoded;
         }
      });
      // position is set to counter plus a constant, modulo 128, after the request is issued.
      int step = counter + 55;
      position = step % 128;
      int parity = step % 2;
   }
}
