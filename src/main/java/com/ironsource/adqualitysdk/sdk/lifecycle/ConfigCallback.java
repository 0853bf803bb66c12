/*
 * Turns config loading failures into init failures: a timeout reports CONFIG_LOAD_TIMEOUT and a
 * lost network reports NO_NETWORK_CONNECTION to SdkInitializer, each with a message built by
 * decode. decode copies a slice of the static decodeTable described by spec, optionally rebuilds
 * it with a byte mask, then rotates, reverses and shifts it in that order. The counters and
 * StringCache.index are static and shared, so decode holds StringCache.lock for its whole run.
 */
package com.ironsource.adqualitysdk.sdk.lifecycle;

import java.io.UnsupportedEncodingException;

import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;

final class ConfigCallback implements ConfigManager.ConfigListener {

   private static int decodeCounter;
   private static int decodeSeed = 1;
   private static char[] decodeTable = new char[]{};
   /**
    * The owning init task; outer.outer is the SdkInitializer that receives the failure.
    */
   private InitTask outer;

   ConfigCallback(InitTask initTask) {
      this.outer = initTask;
   }

   public final void onConfigTimeout() {
      // decodeCounter is set to seed plus a constant, reduced modulo 128, so it stays in 0 to 127.
      int step = 25 + decodeSeed;
      decodeCounter = step % 128;
      int parity = step % 2;
      SdkInitializer.notifyInitFailed(this.outer.outer, ISAdQualityInitError.CONFIG_LOAD_TIMEOUT, decode(new int[]{}, "", true).intern());
      int nextStep = 35 + decodeSeed;
      decodeCounter = nextStep % 128;
      if((nextStep % 2 != 0?0:1) != 1) {
         // a call through a null reference, always throws NullPointerException
         ((ConfigCallback)null).superHashCode();
      }

   }

   public final void onNoNetwork() {
      int step = 33 + decodeSeed;
      decodeCounter = step % 128;
      int parity = step % 2;
      SdkInitializer.notifyInitFailed(this.outer.outer, ISAdQualityInitError.NO_NETWORK_CONNECTION, decode(new int[]{}, "", false).intern());
      int nextStep = 21 + decodeSeed;
      decodeCounter = nextStep % 128;
      if(nextStep % 2 != 0 && 1 == 1) {
         // a call through a null reference, always throws NullPointerException
         ((ConfigCallback)null).superHashCode();
      }

   }

   // Decodes an obfuscated string from a slice of decodeTable
   private static String decode(int[] spec, String mask, boolean reverse) {
      byte[] maskBytes;
      if(mask != null) {
         try {
            maskBytes = mask.getBytes("");
         } catch (UnsupportedEncodingException e) {
            throw rethrow(e);
         }
      } else {
         maskBytes = null;
      }

      synchronized(StringCache.lock) {
         // spec must hold at least four ints: slice start, slice length, per-char subtraction and
         // rotation amount; start plus length must lie inside decodeTable or arraycopy throws.
         int start = spec[0];
         int length = spec[1];
         int shift = spec[2];
         int rotation = spec[3];
         char[] table = decodeTable;
         char[] source = new char[length];
         System.arraycopy(table, start, source, 0, length);
         char[] result;
         char previous;
         int position;
         int next;
         // With a mask, each char is rebuilt from the previous output as 2 * source[i] - previous,
         // plus 1 where the mask byte is 1; for source 50, 60 and mask 1, 0 this gives 101, then
         // 120 - 101 = 19, and the mask needs at least length bytes.
         if(maskBytes != null) {
            result = new char[length];
            StringCache.index = 0;
            previous = 0;

            while(true) {
               position = StringCache.index;
               if(position >= length) {
                  break;
               }

               if(maskBytes[position] == 1) {
                  result[position] = (char)(1 + (source[position] << 1) - previous);
               } else {
                  result[position] = (char)((source[position] << 1) - previous);
               }

               previous = result[position];
               next = position + 1;
               StringCache.index = next;
            }
         } else {
            // Without a mask, the copied slice is used unchanged.
            result = source;
         }

         // Rotates left by rotation places: for "abcde" and rotation 2, split is 3, so "ab" moves
         // to the end and "cde" to the front, giving "cdeab"; rotation must not exceed length.
         if(rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(result, 0, copy, 0, length);
            int split = length - rotation;
            System.arraycopy(copy, 0, result, split, rotation);
            System.arraycopy(copy, rotation, result, 0, split);
         }

         // Reversal runs after rotation, and the two steps give different results if swapped.
         if(reverse) {
            char[] reversed = new char[length];
            StringCache.index = 0;

            while(true) {
               position = StringCache.index;
               if(position >= length) {
                  break;
               }

               reversed[position] = result[length - position - 1];
               next = position + 1;
               StringCache.index = next;
            }

            result = reversed;
         }

         // Each char is lowered by spec[2]; char arithmetic wraps, so a value below the shift
         // becomes a high code point.
         if(shift > 0) {
            StringCache.index = 0;

            while(true) {
               position = StringCache.index;
               if(position >= length) {
                  break;
               }

               result[position] -= spec[2];
               next = position + 1;
               StringCache.index = next;
            }
         }

         return new String(result);
      }
   }

   // Rethrows any throwable without wrapping it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   private int superHashCode() {
      return super.hashCode();
   }
}
