/*
 * Extends Glide's RequestBuilder so option and load calls can return GlideRequestBuilder and
 * chains keep that type. Some Glide methods are overridden here with a plain RequestBuilder return
 * type, such as placeholder, override, error or load(String). These forward to renamed methods
 * like placeholderResId, overrideSize, retryCount or loadUrl. The renamed methods, and the methods
 * redeclared under their Glide name with a narrower return type, call the superclass through super
 * and cast the result. Chaining through a renamed method keeps the GlideRequestBuilder static
 * type, while chaining through a plain-typed override drops it. GlideRequestManager.asType creates
 * the instances.
 */
package com.valronia.core.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * @brief Glide.with(context).load().RequestOption功能扩展提供可能
 */
public class GlideRequestBuilder <TranscodeType>  extends RequestBuilder<TranscodeType> implements Cloneable{

    /**
     * Package-private, so builders are made inside this package. GlideRequestManager.asType passes
     * its Glide, itself as the request manager, the requested resource class and its context.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> callclass, Context context) {
        super(glide, requestManager, callclass, context);
    }

    /**
     * An int argument selects this overload and sets a placeholder. Only a boxed Integer selects
     * load(Integer) and loads a resource id.
     */
    @Override
    public RequestBuilder placeholder(int resId){
        return placeholderResId(resId);
    }

    /**
     * A caller holding this type gets a plain RequestBuilder back from override; overrideSize sets
     * the same size and keeps the GlideRequestBuilder type.
     */
    @Override
    public RequestBuilder override(int width, int height){
        return overrideSize(width,height);
    }

    @Override
    public RequestBuilder format(DecodeFormat format){
        return decodeFormat(format);
    }

    /**
     * Y ties the value to the option's type, so a mismatched value is a compile error; the pair
     * reaches super.set unchanged through setOption.
     */
    @Override
    public <Y> RequestBuilder set(Option<Y> option, Y value){
        return setOption(option,value);
    }

    /**
     * decode forwards to resourceClass, which passes the class to super.decode unchanged.
     */
    @Override
    public RequestBuilder decode(Class<?> resourceClass){
        return resourceClass(resourceClass);
    }

    /**
     * useAnimationPool and enableAnimation are the same call; both end in super.useAnimationPool
     * with the flag unchanged.
     */
    @Override
    public RequestBuilder useAnimationPool(boolean enabled){
        return enableAnimation(enabled);
    }

    /**
     * error(int) forwards to retryCount, which hands the int to super.error unchanged, so the two
     * names set the same thing.
     */
    @Override
    public RequestBuilder error(int count){
        return retryCount(count);
    }

    /**
     * apply goes through applyOptions, which calls super.apply(...).
     */
    @Override
    public RequestBuilder apply(BaseRequestOptions options) {
        return applyOptions(options);
    }

    /**
     * skipMemoryCache and skipCache are interchangeable; both reach super.skipMemoryCache with the
     * flag unchanged.
     */
    @Override
    public RequestBuilder skipMemoryCache(boolean skip){
        return skipCache(skip);
    }

    /**
     * Returns copy(), which goes through super.clone().
     */
    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return copy();
    }

    /**
     * Overloads are chosen by static type: a String held in an Object variable reaches load(Object),
     * not loadUrl.
     */
    @Override
    public RequestBuilder load(String string) {
        return loadUrl(string);
    }

    /**
     * A boxed Integer argument selects this overload; loadResourceId passes it on to the
     * superclass load(Integer).
     */
    @Override
    public RequestBuilder load(Integer resId) {
        return loadResourceId(resId);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(float multiplier){
        // The cast checks only the raw class at run time, and TranscodeType is not checked, hence
        // the suppressed warning. A result of another class throws ClassCastException. Each named
        // method must call super, not this, or it would recurse into the override that
        // calls it.
        return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(multiplier);
    }

    /**
     * Renamed entry for useAnimationPool; calling super here skips the override above, which calls
     * back into this method.
     */
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> enableAnimation(boolean enabled){
        return (GlideRequestBuilder<TranscodeType>) super.useAnimationPool(enabled);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy){
        return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> priority(Priority priority){
        return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
    }

    /**
     * placeholder(int) forwards here, and this calls super.placeholder, so the pair runs once
     * without looping.
     */
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> placeholderResId(int resId){
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(resId);
    }

    /**
     * Target of error(int); calling super.error keeps the call from returning to that override.
     */
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> retryCount(int count){
        return (GlideRequestBuilder<TranscodeType>) super.error(count);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> skipCache(boolean skip){
        return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(skip);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> overrideSize(int width, int height){
        return (GlideRequestBuilder<TranscodeType>) super.override(width,height);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> decodeFormat(DecodeFormat format){
        return (GlideRequestBuilder<TranscodeType>) super.format(format);
    }

    /**
     * clone() returns this result, so callers of either name get it typed as GlideRequestBuilder.
     */
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> copy(){
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @SuppressWarnings("unchecked")
    public <Y> GlideRequestBuilder<TranscodeType> setOption(Option<Y> option, Y value){
        return (GlideRequestBuilder<TranscodeType>) super.set(option,value);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> resourceClass(Class<?> resourceClass){
        return (GlideRequestBuilder<TranscodeType>)super.decode(resourceClass);
    }

    /**
     * From here through transforms, and in listener, each method shares its name and parameters
     * with the superclass method it calls. Each therefore replaces that method with a
     * GlideRequestBuilder return type, and chains through it keep this type.
     */
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy){
        return (GlideRequestBuilder<TranscodeType>)super.downsample(strategy);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> dontAnimate(){
        return (GlideRequestBuilder<TranscodeType>)super.dontAnimate();
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> dontTransform(){
        return (GlideRequestBuilder<TranscodeType>)super.dontTransform();
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> centerCrop(){
        return (GlideRequestBuilder<TranscodeType>)super.centerCrop();
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> centerInside(){
        return (GlideRequestBuilder<TranscodeType>)super.centerInside();
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> fitCenter(){
        return (GlideRequestBuilder<TranscodeType>)super.fitCenter();
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> circleCrop(){
        return (GlideRequestBuilder<TranscodeType>)super.circleCrop();
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation){
        return (GlideRequestBuilder<TranscodeType>)super.transform(transformation);
    }

    /**
     * Marked deprecated; the varargs array goes to super.transforms unchanged.
     */
    @Deprecated
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> transforms(Transformation<Bitmap>... transformations){
        return (GlideRequestBuilder<TranscodeType>)super.transforms(transformations);
    }

    /**
     * apply(BaseRequestOptions) forwards here, and super.apply applies the given options onto this
     * builder.
     */
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> applyOptions(BaseRequestOptions<?> requestOption){
        return (GlideRequestBuilder<TranscodeType>)super.apply(requestOption);
    }

    /**
     * The listener is typed to TranscodeType, so it must accept this builder's resource type.
     */
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener){
        return (GlideRequestBuilder<TranscodeType>)super.listener(listener);
    }

    /**
     * Chosen for models whose static type is neither String nor Integer; the model goes to
     * super.load(Object) as is.
     */
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> load(Object model){
        return (GlideRequestBuilder<TranscodeType>)super.load(model);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> loadUrl(String url){
        // super.load(url) binds to the superclass load(String), skipping this class's load(String)
        // override, which would otherwise call back here.
        return (GlideRequestBuilder<TranscodeType>)super.load(url);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> loadResourceId(Integer resId){
        // Same as loadUrl for Integer: super.load(resId) bypasses the load(Integer) override that
        // forwards here.
        return (GlideRequestBuilder<TranscodeType>)super.load(resId);
    }
}
