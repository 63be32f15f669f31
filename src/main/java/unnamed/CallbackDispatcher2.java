/*
 * Bundles many single-method callback interfaces into one final class whose behaviour is chosen by
 * the integer kind fixed at construction, with every interface method switching on that kind.
 * Shared instances are exposed as constants, and kinds can chain, as kind 15 hands its query
 * cursor to the kind 19 instance to map rows. Cursor reading and timeout errors live in apply,
 * Firebase context extraction in extract and report parsing in parse. onResultsReady and
 * onItemsLoaded write lists onto the AppController singleton. No instance holds anything besides
 * its final kind.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.JsonReader;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.MainActivity;
import com.valteno.universalmarketingmockup.MainActivity$Callback;
import com.valteno.universalmarketingmockup.activities.BaseActivity;
import com.valteno.universalmarketingmockup.activities.BaseActivity$Callback;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.components.OptionalProvider;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Groups several single-method callbacks on a single class.
 */
public final class CallbackDispatcher2
    implements ResultCallback5,
        FillParams,
        WishlistCallback,
        ConsentFormListener,
        SchedulingCallback,
        BackendInitializer.DatabaseCallback,
        LibraryVersionComponent.VersionExtractor,
        Deferred.DeferredHandler,
        CrashlyticsReportJsonTransform.ObjectParser {
  /**
   * Prebuilt instances, one per kind in use; kinds 2, 11 and 13 have no constant, although
   * onResult still has cases for 2 and 11.
   */
  public static final CallbackDispatcher2 VARIANT_0 = new CallbackDispatcher2(0);
  public static final CallbackDispatcher2 VARIANT_1 = new CallbackDispatcher2(1);
  public static final CallbackDispatcher2 VARIANT_3 = new CallbackDispatcher2(3);
  public static final CallbackDispatcher2 VARIANT_4 = new CallbackDispatcher2(4);
  public static final CallbackDispatcher2 VARIANT_5 = new CallbackDispatcher2(5);
  public static final CallbackDispatcher2 VARIANT_6 = new CallbackDispatcher2(6);
  public static final CallbackDispatcher2 VARIANT_7 = new CallbackDispatcher2(7);
  public static final CallbackDispatcher2 VARIANT_8 = new CallbackDispatcher2(8);
  public static final CallbackDispatcher2 VARIANT_9 = new CallbackDispatcher2(9);
  public static final CallbackDispatcher2 VARIANT_10 = new CallbackDispatcher2(10);
  public static final CallbackDispatcher2 VARIANT_12 = new CallbackDispatcher2(12);
  public static final CallbackDispatcher2 VARIANT_14 = new CallbackDispatcher2(14);
  public static final CallbackDispatcher2 VARIANT_15 = new CallbackDispatcher2(15);
  public static final CallbackDispatcher2 VARIANT_16 = new CallbackDispatcher2(16);
  public static final CallbackDispatcher2 VARIANT_17 = new CallbackDispatcher2(17);
  public static final CallbackDispatcher2 VARIANT_18 = new CallbackDispatcher2(18);
  public static final CallbackDispatcher2 VARIANT_19 = new CallbackDispatcher2(19);
  public static final CallbackDispatcher2 VARIANT_20 = new CallbackDispatcher2(20);
  public static final CallbackDispatcher2 VARIANT_21 = new CallbackDispatcher2(21);
  public static final CallbackDispatcher2 VARIANT_22 = new CallbackDispatcher2(22);
  public static final CallbackDispatcher2 VARIANT_23 = new CallbackDispatcher2(23);
  public static final CallbackDispatcher2 VARIANT_24 = new CallbackDispatcher2(24);
  public static final CallbackDispatcher2 VARIANT_25 = new CallbackDispatcher2(25);
  public static final CallbackDispatcher2 VARIANT_26 = new CallbackDispatcher2(26);
  public static final CallbackDispatcher2 VARIANT_27 = new CallbackDispatcher2(27);
  public static final CallbackDispatcher2 VARIANT_28 = new CallbackDispatcher2(28);
  public static final CallbackDispatcher2 VARIANT_29 = new CallbackDispatcher2(29);

  /**
   * Selects the branch every interface method takes; assigned once in the constructor and never
   * changed.
   */
  public final int kind;

  @Override
  public void onResultsReady(Boolean result, ArrayList results) {
      // Both branches behave alike: the list replaces AppController's results only when result is
      // true and the list is non-null and non-empty, so a failed or empty outcome keeps the
      // earlier results.
      switch (kind) {
          case 3: {
              int mode = MainActivity.mode;
              if (result && results != null && results.size() > 0) {
                  AppController.getInstance().results = results;
              }
              return;
          }
          default: {
              int mode = MainActivity.mode;
              if (result && results != null && results.size() > 0) {
                  AppController.getInstance().results = results;
              }
              return;
          }
      }
  }

  @Override
  public Object apply
    (final Object obj) {
    // The argument type depends on the kind: a database for 15, a throwable for 16 and 18, and a
    // cursor for the rest, so a mismatched pairing fails with ClassCastException.
    switch (kind) {
      case 15: {
        SQLiteDatabase database = (SQLiteDatabase) obj;
        PayloadEncoding encoding = BackendInitializer.ENCODING;
        // Transport contexts that still have events stored, read row by row by VARIANT_19
        return (List) BackendInitializer.withCursor(
                database.rawQuery(
                        "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        new String[0]),
                VARIANT_19);
      }
      // Turns a database open timeout into a SynchronizationException carrying the cause; this
      // kind never returns normally.
      case 16: {
        Throwable ex = (Throwable) obj;
        PayloadEncoding encoding = BackendInitializer.ENCODING;
        throw new SynchronizationException("Timed out while trying to open db.", ex);
      }
      case 17: {
        Cursor cursor = (Cursor) obj;
        PayloadEncoding encoding = BackendInitializer.ENCODING;
        // First column of the first row, or 0 when there is no row
        return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : Long.valueOf(0L);
      }
      // Same pattern as kind 16, but for failing to acquire the lock.
      case 18: {
        Throwable ex = (Throwable) obj;
        PayloadEncoding encoding = BackendInitializer.ENCODING;
        throw new SynchronizationException("Timed out while trying to acquire the lock.", ex);
      }
      // Reads every remaining row into a context: column 1 gives the backend name, column 2 a
      // priority code and column 3 Base64 text for the extras.
      case 19: {
        Cursor cursor = (Cursor) obj;
        PayloadEncoding encoding = BackendInitializer.ENCODING;
        ArrayList contexts = new ArrayList<>();
        while (cursor.moveToNext()) {
          ContextInfo.Builder builder = ContextInfo.builder();
          builder.setBackendName(cursor.getString(1));
          builder.setPriority(PriorityCodes.fromCode(cursor.getInt(2)));
          final String extraString = cursor.getString(3);
          // A null extras column stays null instead of being decoded, so a context stored without
          // extras is rebuilt with null extras.
          byte[] extras = extraString == null ? null : Base64.decode(extraString, Base64.DEFAULT);
          // Assumes ContextInfo.builder() returns a ContextInfoImpl.Builder, since extras are set
          // on that field directly rather than through a setter.
          ContextInfoImpl.Builder implBuilder = (ContextInfoImpl.Builder) builder;
          implBuilder.extras = extras;
          contexts.add(implBuilder.build());
        }
        return contexts;
      }
      case 20: {
        Cursor cursor = (Cursor) obj;
        PayloadEncoding encoding = BackendInitializer.ENCODING;
        // First column of the first row, or null when there is no row
        return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : null;
      }
      case 21: {
        // Whether the cursor has at least one row
        return ((Cursor) obj).moveToNext();
      }
      // Kind 0 and any other unlisted kind land here and read column 0 of each row as a blob.
      default: {
        Cursor cursor = (Cursor) obj;
        PayloadEncoding encoding = BackendInitializer.ENCODING;

        // Blobs from the first column of every row, concatenated afterwards
        List<byte[]> blobsToConcatenate = new ArrayList<>();

        // Total length of all blobs
        int resultListLength = 0;

        // Lengths are summed in this first pass so the result array can be allocated once at its
        // exact size.
        while (cursor.moveToNext()) {
          byte[] blobBytes = cursor.getBlob(0);
          blobsToConcatenate.add(blobBytes);
          resultListLength += blobBytes.length;
        }

        // Concatenate blobs into a byte array
        byte[] result = new byte[resultListLength];
        // Lower bound of insertion point
        int offset = 0;
        // Blobs of lengths 3 and 5 give an 8-byte result: the first fills offsets 0 to 2, offset
        // becomes 3, and the second fills 3 to 7; with no rows the result is an empty array.
        for (int i = 0; i < blobsToConcatenate.size(); i++) {
          byte[] array = blobsToConcatenate.get(i);
          System.arraycopy(array, 0, result, offset, array.length);
          offset += array.length;
        }

        return result;
      }
    }

  }

  /**
   * Whatever the kind or billing response, the SKU list replaces the one on the AppController
   * singleton.
   */
  @Override
  public void onItemsLoaded(BillingResponse billingResponse, List skuDetailsList) {
      AppController instance = AppController.instance;
      skuDetailsList.size();
      AppController.getInstance().skuDetailsList = skuDetailsList;
  }

  /**
   * The kind chooses each method's behaviour; kinds without a matching case fall to each switch's
   * default.
   */
  public CallbackDispatcher2(final int value) {
    kind = value;
  }

  /**
   * Errors are ignored for every kind.
   */
  @Override
  public void onError(Exception exception) {}

  @Override
  public String extract(Object obj) {
    // Kinds 23, 24 and 25 map to FirebaseCommonRegistrar b, c and d, and any other kind uses a;
    // the argument is cast to Context each time.
    switch (kind) {
        default:
            return FirebaseCommonRegistrar.a((Context) obj);
        case 23:
            return FirebaseCommonRegistrar.b((Context) obj);
        case 24:
            return FirebaseCommonRegistrar.c((Context) obj);
        case 25:
            return FirebaseCommonRegistrar.d((Context) obj);
    }
  }

  @Override
  public void onResult(Boolean result, String message) {
      // No branch stores or returns anything; each only reads a static mode or state field before
      // leaving.
      switch (kind) {
          case 1: {
              int mode = MainActivity.mode;
              return;
          }
          case 2: {
              int mode = MainActivity.mode;
              return;
          }
          case 6: {
              int mode = MainActivity.mode;
              return;
          }
          case 7: {
              int state = MainActivity$Callback.state;
              return;
          }
          case 8:
          case 9:
              break;
          case 10: {
              int mode = BaseActivity.mode;
              break;
          }
          case 11: {
              int mode = BaseActivity.mode;
              return;
          }
          default: {
              int state = BaseActivity$Callback.state;
              return;
          }
      }
  }

  /**
   * Every kind forwards the provider unchanged to OptionalProvider.b.
   */
  @Override
  public void handle(Provider provider) {
      OptionalProvider.b(provider);
  }

  /**
   * A form load failure changes nothing, whatever the kind.
   */
  @Override
  public void onConsentFormLoadFailure(StatusMessage formError) {
      int mode = MainActivity.mode;
  }

  @Override
  public Object parse(JsonReader reader) throws IOException {
      // Kind 28 and all other kinds parse identically through CrashlyticsReportJsonTransform.f.
      switch (kind) {
          case 28:
              return CrashlyticsReportJsonTransform.f(reader);
          default:
              return CrashlyticsReportJsonTransform.f(reader);
      }
  }
}
