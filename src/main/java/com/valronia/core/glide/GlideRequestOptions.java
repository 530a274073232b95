/*
 * Extends Glide's RequestOptions so option setters can return GlideRequestOptions and chains keep
 * that type, as GlideRequestBuilder does for builders. Glide methods overridden here with a plain
 * RequestOptions return type, such as placeholder, override or error, end a GlideRequestOptions
 * chain. Their renamed counterparts, like placeholderResId, overrideSize and retryCount, keep it.
 * When GlideRequestManager.setRequestOptions is handed any other RequestOptions, it builds one of
 * these through applyOptions. The class is final, which also permits @SafeVarargs on transforms.
 */
package com.valronia.core.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * @brief 为Glide.with(context).load().RequestOption功能扩展提供可能
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    /**
     * Each override below forwards to the differently named method further down, and each named
     * method calls the superclass through super, so no call loops back into these overrides.
     */
    @Override
    public RequestOptions placeholder(int resId){
        return placeholderResId(resId);
    }

    @Override
    public RequestOptions override(int width, int height){
        return overrideSize(width,height);
    }

    @Override
    public RequestOptions format(DecodeFormat format){
        return decodeFormat(format);
    }

    @Override
    public <Y> RequestOptions set(Option<Y> option, Y value){
        return setOption(option,value);
    }

    @Override
    public RequestOptions decode(Class<?> resourceClass){
        return resourceClass(resourceClass);
    }

    @Override
    public RequestOptions useAnimationPool(boolean enabled){
        return enableAnimation(enabled);
    }

    /**
     * error(int) and retryCount set the same thing; the int reaches super.error unchanged.
     */
    @Override
    public RequestOptions error(int count){
        return retryCount(count);
    }

    /**
     * The raw BaseRequestOptions parameter matches the superclass signature; applyOptions takes
     * the wildcard form and calls super.apply.
     */
    @Override
    public RequestOptions apply(BaseRequestOptions options){
        return applyOptions(options);
    }

    @Override
    public RequestOptions skipMemoryCache(boolean skip){
        return skipCache(skip);
    }

    /**
     * Returns copy(), which goes through super.clone().
     */
    @Override
    public GlideRequestOptions clone() {
        return copy();
    }

    /**
     * Shares its name and parameter with the superclass method, so it overrides it with a narrower
     * return type. Calls made through a RequestOptions reference therefore reach this method too.
     * Methods below that keep their Glide name work the same way.
     */
    public GlideRequestOptions sizeMultiplier(float multiplier){
        return (GlideRequestOptions) super.sizeMultiplier(multiplier);
    }

    /**
     * Renamed form of useAnimationPool; it calls super so the useAnimationPool override does not
     * run again.
     */
    public GlideRequestOptions enableAnimation(boolean enabled){
        return (GlideRequestOptions) super.useAnimationPool(enabled);
    }

    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy){
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    public GlideRequestOptions priority(Priority priority){
        return (GlideRequestOptions)super.priority(priority);
    }

    /**
     * Entry for placeholder(int) that keeps the GlideRequestOptions type; it calls
     * super.placeholder directly.
     */
    public GlideRequestOptions placeholderResId(int resId){
        return (GlideRequestOptions)super.placeholder(resId);
    }

    public GlideRequestOptions retryCount(int count){
        return (GlideRequestOptions)super.error(count);
    }

    public GlideRequestOptions skipCache(boolean skip){
        return (GlideRequestOptions)super.skipMemoryCache(skip);
    }

    public GlideRequestOptions overrideSize(int width, int height){
        return (GlideRequestOptions)super.override(width,height);
    }

    public GlideRequestOptions decodeFormat(DecodeFormat format){
        return (GlideRequestOptions)super.format(format);
    }

    /**
     * clone() returns this result, so either name gives a result typed as GlideRequestOptions.
     */
    public GlideRequestOptions copy(){
        return (GlideRequestOptions)super.clone();
    }

    /**
     * Y ties the value to the option's type at compile time; set(Option, Y) forwards here.
     */
    @SuppressWarnings("unchecked")
    public <Y> GlideRequestOptions setOption(Option<Y> option, Y value){
        return (GlideRequestOptions)super.set(option,value);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestOptions resourceClass(Class<?> resourceClass){
        return (GlideRequestOptions)super.decode(resourceClass);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestOptions downsample(DownsampleStrategy strategy){
        return (GlideRequestOptions)super.downsample(strategy);
    }

    public GlideRequestOptions dontAnimate(){
        return (GlideRequestOptions)super.dontAnimate();
    }

    public GlideRequestOptions dontTransform(){
        return (GlideRequestOptions)super.dontTransform();
    }

    public GlideRequestOptions centerCrop(){
        return (GlideRequestOptions)super.centerCrop();
    }

    public GlideRequestOptions centerInside(){
        return (GlideRequestOptions)super.centerInside();
    }

    public GlideRequestOptions fitCenter(){
        return (GlideRequestOptions)super.fitCenter();
    }

    public GlideRequestOptions circleCrop(){
        return (GlideRequestOptions)super.circleCrop();
    }

    @SuppressWarnings("unchecked")
    public GlideRequestOptions transform(Transformation<Bitmap> transformation){
        return (GlideRequestOptions)super.transform(transformation);
    }

    @Deprecated
    @SuppressWarnings("unchecked")
    @SafeVarargs
    public final GlideRequestOptions transforms(Transformation<Bitmap>... transformations){
        return (GlideRequestOptions)super.transforms(transformations);
    }

    /**
     * Target of apply(BaseRequestOptions), and the call GlideRequestManager.setRequestOptions
     * makes on a new instance; super.apply applies the given options onto this one.
     */
    @SuppressWarnings("unchecked")
    public GlideRequestOptions applyOptions(BaseRequestOptions<?> options){
        return (GlideRequestOptions)super.apply(options);
    }

    /**
     * Typed forms of optionalCenterCrop and optionalFitCenter, which the builder class does not
     * redeclare.
     */
    public GlideRequestOptions optionalCenterCrop(){
        return (GlideRequestOptions)super.optionalCenterCrop();
    }

    public GlideRequestOptions optionalFitCenter(){
        return (GlideRequestOptions)super.optionalFitCenter();
    }

}
