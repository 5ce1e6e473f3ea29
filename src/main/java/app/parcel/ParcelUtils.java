package app.parcel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.util.Base64Utils;
import com.google.android.gms.internal.common.zzag;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Utility class for managing {@link SafeParcelable} objects.
 */
@KeepForSdk
@VisibleForTesting
public final class ParcelUtils {

    /**
     * Create an SafeParcelable object from byte array.
     */
    @KeepForSdk
    @NonNull
    public static <T extends SafeParcelable> T fromBytes(@NonNull byte[] bytes,
                                                         @NonNull Parcelable.Creator<T> creator) {
        // The creator is checked before any parcel is obtained, so no parcel is taken from the pool
        // when this call rejects it.
        Preconditions.checkNotNull(creator);

        // The parcel is taken from the platform pool, so it is returned with recycle() once the
        // object has been read; the bytes must come from toBytes() or a matching writeToParcel()
        // layout.
        Parcel obtain = Parcel.obtain();
        obtain.unmarshall(bytes, 0, bytes.length);
        // unmarshall() leaves the read position at the end of the copied data, so it is reset to
        // the start before the creator reads.
        obtain.setDataPosition(0);
        SafeParcelable created = creator.createFromParcel(obtain);
        // Unlike readTypedListFromBytes(), there is no finally block here, so if
        // createFromParcel() throws, this parcel is never recycled.
        obtain.recycle();
        // The cast is unchecked; it holds as long as the creator builds objects of type T.
        return (T) created;
    }

    /**
     * Reads an {@link SafeParcelable} from a valid stored intent extra.
     *
     * @param key A String key. Must be valid key to stored an byte array.
     */
    @KeepForSdk
    @Nullable
    public static <T extends SafeParcelable> T fromIntent(@NonNull Intent intent, @NonNull String key,
                                                          @NonNull Parcelable.Creator<T> creator) {
        byte[] byteArray = intent.getByteArrayExtra(key);
        if (byteArray == null) {
            return null;
        } else {
            return fromBytes(byteArray, creator);
        }
    }

    @Deprecated
    @Nullable
    public static <T extends SafeParcelable> ArrayList<T> readListFromBundle(@NonNull Bundle bundle, @NonNull String key, @NonNull Parcelable.Creator<T> creator) {
        // The deprecated layout stores one byte array per element in a serializable ArrayList. It
        // is read back only by this method and readListFromIntent(), never by the typed-list
        // readers.
        ArrayList<byte[]> arrayList = (ArrayList) bundle.getSerializable(key);
        if (arrayList == null) {
            return null;
        }
        // The result keeps the stored order, one element per stored byte array.
        ArrayList<T> arrayList2 = new ArrayList<>(arrayList.size());
        for (int i = 0; i < arrayList.size(); i++) {
            arrayList2.add(fromBytes(arrayList.get(i), creator));
        }
        return arrayList2;
    }

    /**
     * Reads an {@link ArrayList} of {@link SafeParcelable} from a valid stored bundle entry.
     *
     * @param key A String key. Must be valid key used to stored a byte array by calling
     *            {@link #putTypedListInBundle(Iterable, Bundle, String)}
     */
    @KeepForSdk
    @Nullable
    public static <T extends SafeParcelable> ArrayList<T> readTypedListFromBundle(@NonNull Bundle bundle,
                                                                                  @NonNull String key, @NonNull Parcelable.Creator<T> creator) {
        byte[] byteArray = bundle.getByteArray(key);
        return readTypedListFromBytes(byteArray, creator);
    }

    @Nullable
    public static <T extends SafeParcelable> ArrayList<T> readTypedListFromBytes(@Nullable byte[] byteArray,
                                                                                 @NonNull Parcelable.Creator<T> creator) {
        // A missing entry gives null rather than an empty list, so callers can tell "absent" from
        // "stored but empty".
        if (byteArray == null)
            return null;
        int byteArrayLength = byteArray.length;
        // The whole array is copied into the parcel. An empty array still reaches readTypedList()
        // with nothing to read.
        Parcel obtain = Parcel.obtain();
        obtain.unmarshall(byteArray, 0, byteArrayLength);
        obtain.setDataPosition(0);
        ArrayList<T> createTypedArrayList;
        // recycle() runs in finally so the pooled parcel is returned even when readTypedList() or
        // a creator throws.
        try {
            createTypedArrayList = new ArrayList<T>();
            obtain.readTypedList(createTypedArrayList, (Parcelable.Creator<T>) creator);
        } finally {
            obtain.recycle();
        }
        return createTypedArrayList;
    }

    @Deprecated
    @KeepForSdk
    @Nullable
    public static <T extends SafeParcelable> ArrayList<T> readListFromIntent(@NonNull Intent intent,
                                                                             @NonNull String key, @NonNull Parcelable.Creator<T> creator) {
        // Same per-element byte array layout as readListFromBundle(), read here from an intent
        // extra.
        ArrayList<byte[]> arrayList = (ArrayList) intent.getSerializableExtra(key);
        if (arrayList == null) {
            return null;
        }
        ArrayList<T> arrayList2 = new ArrayList<>(arrayList.size());
        for (int i = 0; i < arrayList.size(); i++) {
            arrayList2.add(fromBytes(arrayList.get(i), creator));
        }
        return arrayList2;
    }

    /**
     * Reads an {@link ArrayList} of {@link SafeParcelable} from a valid stored intent extra.
     *
     * @param key A String key. Must be valid key used to stored a byte array by calling
     *            {@link #putTypedListInIntent(Iterable, Intent, String)}.
     */
    @KeepForSdk
    @Nullable
    public static <T extends SafeParcelable> ArrayList<T> readTypedListFromIntent(@NonNull Intent intent,
                                                                                  @NonNull String key, @NonNull Parcelable.Creator<T> creator) {
        byte[] byteArrayExtra = intent.getByteArrayExtra(key);
        return readTypedListFromBytes(byteArrayExtra, creator);
    }

    @Deprecated
    public static <T extends SafeParcelable> void putListInBundle(@NonNull Iterable<T> iterable,
                                                                  @NonNull Bundle bundle, @NonNull String key) {
        ArrayList<byte[]> arrayList = new ArrayList<>();
        Iterator<T> it = iterable.iterator();
        while (it.hasNext()) {
            arrayList.add(toBytes(it.next()));
        }
        // This writes the per-element layout. readListFromBundle() reads it;
        // readTypedListFromBundle() does not.
        bundle.putSerializable(key, arrayList);
    }

    /**
     * Puts an {@link Iterable} of {@link SafeParcelable} objects to a given {@link Bundle}. When
     * reading back from the bundle, it's recommand to use
     * {@link #readTypedListFromBundle(Bundle, String, Parcelable.Creator)}
     */
    public static <T extends SafeParcelable> void putTypedListInBundle(@NonNull Iterable<T> iterable,
                                                                       @NonNull Bundle bundle, @NonNull String key) {
        // This writes one parcel holding the whole list. readTypedListFromBundle() reads it back.
        bundle.putByteArray(key, marshallList(iterable));
    }

    @Deprecated
    @KeepForSdk
    public static <T extends SafeParcelable> void putListInIntent(@NonNull Iterable<T> iterable,
                                                                  @NonNull Intent intent, @NonNull String key) {
        ArrayList<byte[]> arrayList = new ArrayList<>();
        Iterator<T> it = iterable.iterator();
        while (it.hasNext()) {
            arrayList.add(toBytes(it.next()));
        }
        // The ArrayList goes in as a serializable extra, matching readListFromIntent().
        intent.putExtra(key, arrayList);
    }

    /**
     * Puts an {@link Iterable} of {@link SafeParcelable} objects to a given {@link Intent}. When
     * reading back from the intent, it's recommand to use
     * {@link #readTypedListFromIntent(Intent, String, Parcelable.Creator)}
     */
    @KeepForSdk
    public static <T extends SafeParcelable> void putTypedListInIntent(@NonNull Iterable<T> iterable,
                                                                       @NonNull Intent intent, @NonNull String key) {
        // This stores the single-parcel list bytes that readTypedListFromIntent() reads back.
        intent.putExtra(key, marshallList(iterable));
    }

    /**
     * Converts a SafeParcelable to byte array.
     */
    @KeepForSdk
    @NonNull
    public static <T extends SafeParcelable> byte[] toBytes(@NonNull T safeparcelable) {
        Parcel obtain = Parcel.obtain();
        // Flags are 0, so no write-return-value handling is requested.
        safeparcelable.writeToParcel(obtain, 0);
        byte[] marshall = obtain.marshall();
        // The parcel is recycled only after marshall() has produced its own byte array.
        obtain.recycle();
        return marshall;
    }

    /**
     * The list is written as one parcel with writeTypedList(), which is the format
     * readTypedListFromBytes() reads with readTypedList().
     */
    private static byte[] marshallList(Iterable iterable) {
        Parcel obtain = Parcel.obtain();
        try {
            obtain.writeTypedList(zzag.zzj(iterable));
            return obtain.marshall();
        } finally {
            // The parcel is recycled in finally, after marshall() has copied its bytes, so the
            // returned array stays valid.
            obtain.recycle();
        }
    }

    /**
     * This class only holds static helpers and is never instantiated.
     */
    private ParcelUtils() {
    }

    /**
     * Create an SafeParcelable object from encoded string.
     *
     * @param encoded Encoded string representing the SafeParcelable object. Stay consistent
     *                to {@link #toEncodedString(SafeParcelable)}
     */
    @KeepForSdk
    @NonNull
    public static <T extends SafeParcelable> T fromEncodedString(@NonNull String encoded,
                                                                 @NonNull Parcelable.Creator<T> creator) {
        // The string must come from toEncodedString(); both use URL-safe Base64 around the parcel
        // bytes.
        return fromBytes(Base64Utils.decodeUrlSafe(encoded), creator);
    }

    /**
     * Puts the given SafeParcelable object to a destination intent.
     *
     * @param keyToStoreUnder A key to store the given SafeParcelable object under. When reading back
     *                        from the intent, using
     *                        {@link #fromIntent(Intent, String, Parcelable.Creator)}
     */
    @KeepForSdk
    public static <T extends SafeParcelable> void putInIntent(@NonNull T safeParcelable,
                                                              @NonNull Intent intent, @NonNull String keyToStoreUnder) {
        intent.putExtra(keyToStoreUnder, toBytes(safeParcelable));
    }

    /**
     * Converts the SafeParcelable to an encoded string.
     */
    @KeepForSdk
    @NonNull
    public static <T extends SafeParcelable> String toEncodedString(@NonNull T safeparcelable) {
        return Base64Utils.encodeUrlSafe(toBytes(safeparcelable));
    }
}
