/*
 * Static one-call wrappers used across the app. Most join strings, ints, chars or object text with
 * string concatenation or a StringBuilder. Others save a preference flag, set two views'
 * visibility, log through Log or the passed zzfr object, read a binder from a Parcel, read string
 * resources, or do small arithmetic. The methods keep no state and do not call one another, so
 * each can be used alone and in any order.
 */
package app.util;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renlaria.thumbnail.maker.Activities.App;
import com.renlaria.thumbnail.maker.Activities.Editor.Editor_Activity;
import com.renlaria.thumbnail.maker.Models.ShadowPropertiesClass;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzbzt;
import com.google.android.gms.internal.ads.zzer;
import com.google.android.gms.internal.measurement.zzbl;
import com.google.android.gms.internal.measurement.zzh;
import com.google.android.gms.measurement.internal.zzfr;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.gson.stream.JsonReader;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

// Shared helpers for string building, preferences, logging and resource lookups.
public class AppUtils {
    /**
     * Returns the builder rather than a String so callers can keep appending; a null argument is
     * appended as "null".
     */
    public static StringBuilder buildString3(String s1, String s2, String s3) {
        return new StringBuilder().append(s1).append(s2).append(s3);
    }

    public static StringBuilder buildString5(String s1, String s2, String s3, String s4, String s5) {
        return new StringBuilder().append(s1).append(s2).append(s3).append(s4).append(s5);
    }

    public static void saveBoolean(SharedPreferences prefs, String key, boolean value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so nothing reports whether the write succeeded.
        prefs.edit().putBoolean(key, value).apply();
    }
    public static void saveBooleanChecked(SharedPreferences prefs, String key, boolean value) {
        // Throws NullPointerException for a null prefs before any editor is opened.
        Intrinsics.checkNotNull(prefs);
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void setViewVisibilities(Editor_Activity activity, int id1, int visibility1, int id2, int visibility2) {
        // findViewById returns null when no view with that id exists, which throws here; id1 is
        // set before id2 is looked up.
        activity.findViewById(id1).setVisibility(visibility1);
        activity.findViewById(id2).setVisibility(visibility2);
    }
    public static void logDebug(zzfr logger, String message) {
        // Each log helper goes through the same zzay() chain and differs only in the middle call,
        // zzd, zzj or zzk.
        logger.zzay().zzd().zza(message);
    }
    public static void logInfo(zzfr logger, String message) {
        logger.zzay().zzj().zza(message);
    }
    public static void logWarning(zzfr logger, String message) {
        logger.zzay().zzk().zza(message);
    }

    public static RemoteException createRemoteException(String message, Throwable e) {
        // The message and cause go only to zzbzt.zzh; the returned exception carries neither, and
        // the caller must throw it.
        zzbzt.zzh(message, e);
        return new RemoteException();
    }
    public static void logDebugWithInt(String message, int value, String tag) {
        Log.d(tag, message + value);
    }
    public static void logErrorWithInt(String message, int value, String tag) {
        // Unlike the two Log.d helpers, this passes the tag first to zzer.zze.
        zzer.zze(tag, message + value);
    }
    public static void logDebugWithBoolean(String message, Boolean value, String tag) {
        Log.d(tag, message + value);
    }
    public static void appendAll4(StringBuilder builder, String s1, String s2, String s3, String s4) {
        builder.append(s1);
        builder.append(s2);
        builder.append(s3);
        builder.append(s4);
    }

    public static boolean fileExists(String path) {
        // A null path makes the File constructor throw NullPointerException rather than return
        // false.
        return new File(path).exists();
    }

    public static DisplayMetrics getDisplayMetrics(Display display) {
        // A fresh metrics object is filled in place by Display.getMetrics, so callers never share
        // one instance.
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }

    public static AdRequest buildAdRequest(String parameterName) {
        AdRequest request = new AdRequest.Builder().build();
        // Kotlin's check throws NullPointerException naming parameterName if the built request is
        // null.
        Intrinsics.checkNotNullParameter(request, parameterName);
        return request;
    }

    public static IObjectWrapper readBinderWrapper(Parcel parcel) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        // The parcel is recycled right after the binder is read, so the caller must not touch it
        // again.
        parcel.recycle();
        return wrapper;
    }

    public static FieldDescriptor buildFieldDescriptor(int number, FieldDescriptor.Builder descBuilder) {
        // The protobuf tag number is attached as a property, so number 3 yields a descriptor
        // tagged 3.
        return descBuilder.withProperty(AtProtobuf.builder().tag(number).build()).build();
    }

    public static Object getListItem(zzbl type, int index, List list, int offset) {
        zzh.zzh(type.name(), index, list);
        // The element comes from offset, not index; an offset outside the list throws
        // IndexOutOfBoundsException.
        return list.get(offset);
    }

    public static float scaleAndOffset(float value, float offset, float multiplier, float base) {
        // Example: value 10, offset 2, multiplier 3, base 1 gives (10 - 2) * 3 + 1 = 25.
        return (value - offset) * multiplier + base;
    }

    public static float divideAndOffset(float value, float offset, float divisor, float base) {
        // Float division by zero gives Infinity or NaN instead of throwing; value 10, offset 2,
        // divisor 4, base 1 gives 3.
        return (value - offset) / divisor + base;
    }
    public static String getStringResourceChecked(AppCompatActivity context, int resId, String parameterName) {
        // getString throws Resources.NotFoundException for an unknown id before the null check
        // runs.
        String result = context.getResources().getString(resId);
        Intrinsics.checkNotNullParameter(result, parameterName);
        return result;
    }
    public static String appendRecyclerViewInfo(RecyclerView view, StringBuilder builder) {
        builder.append(view);
        return builder.toString();
    }
    public static String getAppString(App app, int resId) {
        // Reads through the application context, so the result does not depend on any one
        // activity.
        return app.getApplicationContext().getResources().getString(resId);
    }
    public static String appendJsonPath(JsonReader reader, StringBuilder builder) {
        builder.append(reader.getPreviousPath());
        return builder.toString();
    }
    public static String appendClassNames(Class clazz, StringBuilder builder, String suffix1, String suffix2) {
        // The simple name is written twice; for a class Foo with "(" and ")" the result is
        // "Foo(Foo)".
        builder.append(clazz.getSimpleName());
        builder.append(suffix1);
        builder.append(clazz.getSimpleName());
        builder.append(suffix2);
        return builder.toString();
    }
    public static String concatStringInt(String prefix, int value) {
        // Example: "page" and 3 give "page3"; a null prefix becomes "null3".
        return prefix + value;
    }
    public static String concatStringIntString(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }
    public static String concatMixed4(String s1, int i, String s2, int j) {
        return s1 + i + s2 + j;
    }

    public static String concatUri(String path, Uri uri) {
        return path + uri;
    }

    public static String concatFragment(String message, Fragment fragment, String packageName) {
        return message + fragment + packageName;
    }
    public static int scaleAndOffsetInt(int value, int multiplier, int divisor, int offset) {
        // Multiplying before the integer division keeps precision: 5 * 3 / 2 + 1 = 8, whereas 5 /
        // 2 * 3 + 1 would give 7. A large product can overflow int, and a zero divisor throws
        // ArithmeticException.
        return (value * multiplier / divisor) + offset;
    }
    public static String concat2(String s1, String s2) {
        return s1 + s2;
    }

    public static String concat3(String s1, String s2, String s3) {
        return s1 + s2 + s3;
    }

    public static String concat4(String s1, String s2, String s3, String s4) {
        return s1 + s2 + s3 + s4;
    }

    public static String concat5(String s1, String s2, String s3, String s4, String s5) {
        return s1 + s2 + s3 + s4 + s5;
    }
    public static String appendIntAndString(StringBuilder builder, int value, String text) {
        builder.append(value);
        builder.append(text);
        return builder.toString();
    }
    public static String appendTwoAndGet(StringBuilder builder, String s1, String s2) {
        builder.append(s1);
        builder.append(s2);
        return builder.toString();
    }
    public static String appendPositionDescription(XmlPullParser parser, StringBuilder builder, String text) {
        builder.append(parser.getPositionDescription());
        builder.append(text);
        return builder.toString();
    }
    public static StringBuilder newBuilderChar(char c) {
        return new StringBuilder().append(c);
    }

    public static StringBuilder newBuilderString(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder newBuilderMixed(String s1, int i, String s2) {
        return new StringBuilder().append(s1).append(i).append(s2);
    }
    public static int applyShadowAlpha(ShadowPropertiesClass shadowProperties, int value) {
        // The alpha is rounded before multiplying, so 0.4 gives 0 and 0.6 gives value unchanged.
        return value * Math.round(shadowProperties.getShadowAlpha());
    }

    public static StringBuilder newBuilder5Mixed(String s1, int i1, String s2, int i2, String s3) {
        return new StringBuilder().append(s1).append(i1).append(s2).append(i2).append(s3);
    }

    public static StringBuilder newBuilder2(String s1, String s2) {
        return new StringBuilder().append(s1).append(s2);
    }
}
