package com.valronia.core.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.valronia.core.glide.RequestOptions;

/**
 * @brief 为Glide.with(context).load().RequestOption功能扩展提供可能
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    /**
     * Each short-named override forwards to the named method below it, and each named method calls
     * the superclass through super, so no call loops back into these overrides.
     */
    @Override
    public RequestOptions a(float f){
        return sizeMultiplier(f);
    }

    @Override
    public RequestOptions a(int resId){
        return placeholderResId(resId);
    }

    @Override
    public RequestOptions a(int width, int height){
        return overrideSize(width,height);
    }

    @Override
    public RequestOptions a(Priority priority){
        return priority(priority);
    }

    @Override
    public RequestOptions a(com.bumptech.glide.load.c format){
        return decodeFormat(format);
    }

    @Override
    public <Y> RequestOptions a(Option<Y> option, Y value){
        return setOption(option,value);
    }

    @Override
    public RequestOptions a(DiskCacheStrategy h){
        return diskCacheStrategy(h);
    }

    @Override
    public RequestOptions a(Transformation transformation){
        // The raw Transformation is passed on unchecked as Transformation<Bitmap>, so a
        // transformation for another resource type is not caught at compile time.
        return transform(transformation);
    }

    @Override
    public RequestOptions a(DownsampleStrategy downsampleStrategy){
        return downsample(downsampleStrategy);
    }

    @Override
    public RequestOptions a(Class<?> resourceClass){
        return resourceClass(resourceClass);
    }

    @Override
    public RequestOptions a(boolean enabled){
        return enableAnimation(enabled);
    }

    @Override
    @Deprecated
    public RequestOptions a(Transformation[] transformations){
        // The array is handed on as the varargs of transforms.
        return transforms(transformations);
    }

    @Override
    public RequestOptions b(){
        return copy();
    }

    @Override
    public RequestOptions b(int count){
        return retryCount(count);
    }

    @Override
    public RequestOptions b(BaseRequestOptions options){
        return applyOptions(options);
    }

    @Override
    public RequestOptions b(boolean skip){
        return skipCache(skip);
    }

    /**
     * Returns copy() instead of super.clone(), so this body never throws
     * CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public RequestOptions e() {
        return dontAnimate();
    }

    @Override
    public RequestOptions f() {
        return dontTransform();
    }

    @Override
    public RequestOptions g() {
        return centerCrop();
    }

    @Override
    public RequestOptions h() {
        return centerInside();
    }

    @Override
    public RequestOptions i() {
        return fitCenter();
    }

    @Override
    public RequestOptions j() {
        return circleCrop();
    }

    @Override
    public RequestOptions k() {
        return optionalCenterCrop();
    }

    @Override
    public RequestOptions l() {
        return optionalFitCenter();
    }

    public GlideRequestOptions sizeMultiplier(float multiplier){
        // Each named method casts the superclass result. If that result is not a
        // GlideRequestOptions, the cast throws ClassCastException. These methods must call super,
        // not this, or they would recurse into the overrides above that call them.
        return (GlideRequestOptions) super.a(multiplier);
    }

    public GlideRequestOptions enableAnimation(boolean enabled){
        return (GlideRequestOptions) super.a(enabled);
    }


    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy){
        return (GlideRequestOptions) super.a(strategy);
    }

    public GlideRequestOptions priority(Priority priority){
        return (GlideRequestOptions)super.a(priority);
    }

    public GlideRequestOptions placeholderResId(int resId){
        return (GlideRequestOptions)super.a(resId);
    }

    public GlideRequestOptions retryCount(int count){
        return (GlideRequestOptions)super.b(count);
    }

    public GlideRequestOptions skipCache(boolean skip){
        return (GlideRequestOptions)super.b(skip);
    }

    public GlideRequestOptions overrideSize(int width, int height){
        return (GlideRequestOptions)super.a(width,height);
    }

    public GlideRequestOptions decodeFormat(com.bumptech.glide.load.c format){
        return (GlideRequestOptions)super.a(format);
    }

    public GlideRequestOptions copy(){
        // copy goes through super.b(), while the builder's copy goes through super.a().
        return (GlideRequestOptions)super.b();
    }

    @SuppressWarnings("unchecked")
    public <Y> GlideRequestOptions setOption(Option<Y> option, Y value){
        return (GlideRequestOptions)super.a(option,value);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestOptions resourceClass(Class<?> resourceClass){
        return (GlideRequestOptions)super.a(resourceClass);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestOptions downsample(DownsampleStrategy strategy){
        return (GlideRequestOptions)super.a(strategy);
    }

    public GlideRequestOptions dontAnimate(){
        return (GlideRequestOptions)super.e();
    }

    public GlideRequestOptions dontTransform(){
        return (GlideRequestOptions)super.f();
    }

    public GlideRequestOptions centerCrop(){
        return (GlideRequestOptions)super.g();
    }

    public GlideRequestOptions centerInside(){
        return (GlideRequestOptions)super.h();
    }

    public GlideRequestOptions fitCenter(){
        return (GlideRequestOptions)super.i();
    }

    public GlideRequestOptions circleCrop(){
        return (GlideRequestOptions)super.j();
    }

    @SuppressWarnings("unchecked")
    public GlideRequestOptions transform(Transformation<Bitmap> transformation){
        return (GlideRequestOptions)super.a(transformation);
    }

    @Deprecated
    @SuppressWarnings("unchecked")
    @SafeVarargs
    public final GlideRequestOptions transforms(Transformation<Bitmap>... transformations){
        return (GlideRequestOptions)super.a(transformations);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestOptions applyOptions(BaseRequestOptions<?> options){
        // GlideRequestManager calls this on a fresh instance to turn any other RequestOptions into
        // this type, so the cast here must hold.
        return (GlideRequestOptions)super.b(options);
    }

    public GlideRequestOptions optionalCenterCrop(){
        return (GlideRequestOptions)super.k();
    }

    public GlideRequestOptions optionalFitCenter(){
        return (GlideRequestOptions)super.l();
    }

}
