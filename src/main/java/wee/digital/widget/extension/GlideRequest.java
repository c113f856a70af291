/*
 * Narrows the return type of Glide's RequestBuilder so that a request chain started from
 * GlideRequests stays a GlideRequest through its option, load, listener and thumbnail calls. Each
 * override forwards to the same-named super method and casts what comes back, adding no state or
 * logic of its own. Builders come from two places: the four-argument constructor, which
 * GlideRequests.as calls, and the copy constructor, which carries an existing builder's settings
 * over to a new transcode class. The casts hold only while the super call returns this builder or
 * a clone of it.
 */
package wee.digital.widget.extension;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;
import java.util.List;

public class GlideRequest<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Builds a new builder from the settings of other, with transcodeClass as its result type;
     * getDownloadOnlyRequest uses it to turn a request into one that yields a File.
     */
    public GlideRequest(
            @NonNull Class<TranscodeType> transcodeClass,
            @NonNull com.bumptech.glide.RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Starts an empty builder bound to a Glide instance, a RequestManager and a Context;
     * GlideRequests.as passes itself as requestManager, together with its inherited glide and
     * context fields.
     */
    public GlideRequest(
            @NonNull Glide glide,
            @NonNull RequestManager requestManager,
            @NonNull Class<TranscodeType> transcodeClass,
            @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Copies this builder into a File-typed GlideRequest and applies DOWNLOAD_ONLY_OPTIONS, a
     * constant inherited from RequestBuilder, to the copy; because the result is a separate
     * object, options applied here go to the copy and not to this builder.
     */
    @NonNull
    @Override
    public GlideRequest<File> getDownloadOnlyRequest() {
        return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * The factor must lie between 0 and 1, as the FloatRange annotation states; for example, 0.5
     * asks for a result at half the target's width and height. Chained results like this one carry
     * CheckResult because, once autoClone is on, the change lands on a copy and is lost if the
     * return value is dropped.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float p0) {
        return (GlideRequest<TranscodeType>) super.sizeMultiplier(p0);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean p0) {
        return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(p0);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> useAnimationPool(boolean p0) {
        return (GlideRequest<TranscodeType>) super.useAnimationPool(p0);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean p0) {
        return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(p0);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy p0) {
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(p0);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> priority(@NonNull Priority p0) {
        return (GlideRequest<TranscodeType>) super.priority(p0);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable p0) {
        return (GlideRequest<TranscodeType>) super.placeholder(p0);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int p0) {
        return (GlideRequest<TranscodeType>) super.placeholder(p0);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> fallback(@Nullable Drawable p0) {
        return (GlideRequest<TranscodeType>) super.fallback(p0);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> fallback(@DrawableRes int p0) {
        return (GlideRequest<TranscodeType>) super.fallback(p0);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> error(@Nullable Drawable p0) {
        return (GlideRequest<TranscodeType>) super.error(p0);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> error(@DrawableRes int p0) {
        return (GlideRequest<TranscodeType>) super.error(p0);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme p0) {
        return (GlideRequest<TranscodeType>) super.theme(p0);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> skipMemoryCache(boolean p0) {
        return (GlideRequest<TranscodeType>) super.skipMemoryCache(p0);
    }

    /**
     * Fixes the requested size in pixels, so override(200, 100) asks for a 200 by 100 result
     * whatever the target view measures; the one-argument form below uses a single value for both
     * sides.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> override(int p0, int p1) {
        return (GlideRequest<TranscodeType>) super.override(p0, p1);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> override(int p0) {
        return (GlideRequest<TranscodeType>) super.override(p0);
    }

    /**
     * The key becomes part of the cache key, so changing it, for example to a file's modification
     * time, makes Glide load the same model again instead of reusing the cached result.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> signature(@NonNull Key p0) {
        return (GlideRequest<TranscodeType>) super.signature(p0);
    }

    /**
     * Stores p1 under the typed option p0; because both share the type parameter Y, the compiler
     * rejects a value whose type does not match the option.
     */
    @NonNull
    @CheckResult
    public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> p0, @NonNull Y p1) {
        return (GlideRequest<TranscodeType>) super.set(p0, p1);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> p0) {
        return (GlideRequest<TranscodeType>) super.decode(p0);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat p0) {
        return (GlideRequest<TranscodeType>) super.encodeFormat(p0);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> encodeQuality(int p0) {
        return (GlideRequest<TranscodeType>) super.encodeQuality(p0);
    }

    /**
     * The value is a time in microseconds that selects which video frame is decoded.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> frame(long p0) {
        return (GlideRequest<TranscodeType>) super.frame(p0);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> format(@NonNull DecodeFormat p0) {
        return (GlideRequest<TranscodeType>) super.format(p0);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> disallowHardwareConfig() {
        return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy p0) {
        return (GlideRequest<TranscodeType>) super.downsample(p0);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> timeout(int p0) {
        return (GlideRequest<TranscodeType>) super.timeout(p0);
    }

    /**
     * The optional variants apply their transformation only where one exists for the decoded
     * resource type and skip other types; the plain variants such as centerCrop require one.
     */
    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
    }

    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> centerCrop() {
        return (GlideRequest<TranscodeType>) super.centerCrop();
    }

    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalFitCenter() {
        return (GlideRequest<TranscodeType>) super.optionalFitCenter();
    }

    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> fitCenter() {
        return (GlideRequest<TranscodeType>) super.fitCenter();
    }

    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalCenterInside() {
        return (GlideRequest<TranscodeType>) super.optionalCenterInside();
    }

    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> centerInside() {
        return (GlideRequest<TranscodeType>) super.centerInside();
    }

    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalCircleCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
    }

    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> circleCrop() {
        return (GlideRequest<TranscodeType>) super.circleCrop();
    }

    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> p0) {
        return (GlideRequest<TranscodeType>) super.transform(p0);
    }

    /**
     * Several transformations run in the order given, so transform(a, b) applies a first and then
     * applies b to a's output.
     */
    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap>... p0) {
        return (GlideRequest<TranscodeType>) super.transform(p0);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> transforms(@NonNull Transformation<Bitmap>... p0) {
        return (GlideRequest<TranscodeType>) super.transforms(p0);
    }

    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> p0) {
        return (GlideRequest<TranscodeType>) super.optionalTransform(p0);
    }

    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    public <Y> GlideRequest<TranscodeType> optionalTransform(@NonNull Class<Y> p0,
                                                             @NonNull Transformation<Y> p1) {
        return (GlideRequest<TranscodeType>) super.optionalTransform(p0, p1);
    }

    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    public <Y> GlideRequest<TranscodeType> transform(@NonNull Class<Y> p0,
                                                     @NonNull Transformation<Y> p1) {
        return (GlideRequest<TranscodeType>) super.transform(p0, p1);
    }

    /**
     * Drops the transformations set earlier in this chain, which lets a caller undo a crop taken
     * over from shared options.
     */
    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> dontTransform() {
        return (GlideRequest<TranscodeType>) super.dontTransform();
    }

    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> dontAnimate() {
        return (GlideRequest<TranscodeType>) super.dontAnimate();
    }

    /**
     * After lock, further option calls on this builder fail unless autoClone is on, in which case
     * they act on a fresh copy; that is why callers must keep the returned value.
     */
    @NonNull
    public GlideRequest<TranscodeType> lock() {
        return (GlideRequest<TranscodeType>) super.lock();
    }

    @NonNull
    public GlideRequest<TranscodeType> autoClone() {
        return (GlideRequest<TranscodeType>) super.autoClone();
    }

    /**
     * Merges the options of p0 into this builder: values that p0 sets replace the ones already
     * here, and values it leaves unset are kept.
     */
    @SuppressWarnings("NullableProblems")
    @NonNull
    public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> p0) {
        return (GlideRequest<TranscodeType>) super.apply(p0);
    }

    @NonNull
    public GlideRequest<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> p0) {
        return (GlideRequest<TranscodeType>) super.transition(p0);
    }

    /**
     * listener replaces any listeners added so far with p0, while addListener below appends to
     * them, so calling listener after addListener discards the earlier one.
     */
    @NonNull
    public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> p0) {
        return (GlideRequest<TranscodeType>) super.listener(p0);
    }

    @NonNull
    public GlideRequest<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> p0) {
        return (GlideRequest<TranscodeType>) super.addListener(p0);
    }

    /**
     * The builder and model forms of error start a second load when this one fails, unlike the
     * Drawable and resource-id forms above, which only show an image.
     */
    @NonNull
    public GlideRequest<TranscodeType> error(@Nullable com.bumptech.glide.RequestBuilder<TranscodeType> p0) {
        return (GlideRequest<TranscodeType>) super.error(p0);
    }

    @NonNull
    public GlideRequest<TranscodeType> error(@Nullable Object p0) {
        return (GlideRequest<TranscodeType>) super.error(p0);
    }

    @NonNull
    public GlideRequest<TranscodeType> thumbnail(@Nullable com.bumptech.glide.RequestBuilder<TranscodeType> p0) {
        return (GlideRequest<TranscodeType>) super.thumbnail(p0);
    }

    /**
     * Java allows SafeVarargs only on methods that cannot be overridden, which is why this
     * overload alone is final.
     */
    @SafeVarargs
    @NonNull
    public final GlideRequest<TranscodeType> thumbnail(@Nullable com.bumptech.glide.RequestBuilder<TranscodeType>... p0) {
        return (GlideRequest<TranscodeType>) super.thumbnail(p0);
    }

    @NonNull
    public GlideRequest<TranscodeType> thumbnail(@Nullable List<com.bumptech.glide.RequestBuilder<TranscodeType>> p0) {
        return (GlideRequest<TranscodeType>) super.thumbnail(p0);
    }

    /**
     * Loads the same model at the given fraction of the target size first; for example, 0.25 on a
     * 400-pixel target gives a 100-pixel preview shown until the full result arrives.
     */
    @NonNull
    public GlideRequest<TranscodeType> thumbnail(@FloatRange(from = 0.0, to = 1.0) float p0) {
        return (GlideRequest<TranscodeType>) super.thumbnail(p0);
    }

    /**
     * Accepts any model type and leaves it to Glide's registered loaders to resolve it; the typed
     * overloads below only narrow the parameter type.
     */
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Object p0) {
        return (GlideRequest<TranscodeType>) super.load(p0);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Bitmap p0) {
        return (GlideRequest<TranscodeType>) super.load(p0);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Drawable p0) {
        return (GlideRequest<TranscodeType>) super.load(p0);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable String p0) {
        return (GlideRequest<TranscodeType>) super.load(p0);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Uri p0) {
        return (GlideRequest<TranscodeType>) super.load(p0);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable File p0) {
        return (GlideRequest<TranscodeType>) super.load(p0);
    }

    /**
     * The Integer may name either a raw or a drawable resource, as both annotations allow.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable @RawRes @DrawableRes Integer p0) {
        return (GlideRequest<TranscodeType>) super.load(p0);
    }

    /**
     * SuppressWarnings silences the deprecation warning that comes from the URL overload of the
     * super method.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings("deprecation")
    public GlideRequest<TranscodeType> load(@Nullable URL p0) {
        return (GlideRequest<TranscodeType>) super.load(p0);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable byte[] p0) {
        return (GlideRequest<TranscodeType>) super.load(p0);
    }

    /**
     * The cast succeeds because a clone keeps the runtime class of this builder, which the
     * Cloneable declaration on the class allows.
     */
    @NonNull
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>) super.clone();
    }

}
