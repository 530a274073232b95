package com.valronia.core.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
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
     * Package-private, so builders are created only from this package, as
     * GlideRequestManager.asType does.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> callclass, Context context) {
        super(glide, requestManager, callclass, context);
    }

    /**
     * Both a() and b() end in copy(), which calls super.a().
     */
    @Override
    public RequestBuilder a(){
        return copy();
    }

    @Override
    public RequestBuilder a(float f){
        return sizeMultiplier(f);
    }

    /**
     * An int argument selects this overload and sets a placeholder. Only a boxed Integer selects
     * a(Integer) and loads a resource id.
     */
    @Override
    public RequestBuilder a(int resId){
        return placeholderResId(resId);
    }

    @Override
    public RequestBuilder a(int width, int height){
        return overrideSize(width,height);
    }

    @Override
    public RequestBuilder a(Priority priority){
        return priority(priority);
    }

    @Override
    public RequestBuilder a(com.bumptech.glide.load.c format){
        return decodeFormat(format);
    }

    @Override
    public <Y> RequestBuilder a(Option<Y> option, Y value){
        return setOption(option,value);
    }

    @Override
    public RequestBuilder a(DiskCacheStrategy h){
        return diskCacheStrategy(h);
    }

    /**
     * The raw Transformation is passed on unchecked as Transformation<Bitmap>.
     */
    @Override
    public RequestBuilder a(Transformation transformation){
        return transform(transformation);
    }

    @Override
    public RequestBuilder a(DownsampleStrategy downsampleStrategy){
        return downsample(downsampleStrategy);
    }

    @Override
    public RequestBuilder a(Class<?> resourceClass){
        return resourceClass(resourceClass);
    }

    @Override
    public RequestBuilder a(boolean enabled){
        return enableAnimation(enabled);
    }

    @Override
    @Deprecated
    public RequestBuilder a(Transformation[] transformations){
        return transforms(transformations);
    }

    @Override
    public RequestBuilder b(){
        return copy();
    }

    @Override
    public RequestBuilder b(int count){
        return retryCount(count);
    }

    /**
     * Both a(BaseRequestOptions) and b(BaseRequestOptions) go through applyOptions, which calls
     * super.a(...).
     */
    @Override
    public RequestBuilder a(BaseRequestOptions options) {
        return applyOptions(options);
    }

    @Override
    public RequestBuilder b(BaseRequestOptions options) {
        return applyOptions(options);
    }

    @Override
    public RequestBuilder b(boolean skip){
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
    public RequestBuilder e() {
        return dontAnimate();
    }

    @Override
    public RequestBuilder f() {
        return dontTransform();
    }

    @Override
    public RequestBuilder g() {
        return centerCrop();
    }

    @Override
    public RequestBuilder h() {
        return centerInside();
    }

    @Override
    public RequestBuilder i() {
        return fitCenter();
    }

    @Override
    public RequestBuilder j() {
        return circleCrop();
    }

    @Override
    public RequestBuilder a(RequestListener<TranscodeType> listener) {
        return listener(listener);
    }

    /**
     * Overloads are chosen by static type: a String held in an Object variable reaches load, not
     * loadUrl.
     */
    @Override
    public RequestBuilder a(Object object) {
        return load(object);
    }

    @Override
    public RequestBuilder a(String string) {
        return loadUrl(string);
    }

    @Override
    public RequestBuilder a(Integer resId) {
        return loadResourceId(resId);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(float multiplier){
        // The cast checks only the raw class at run time, and TranscodeType is not checked, hence
        // the suppressed warning. A result of another class throws ClassCastException. Each named
        // method must call super, not this, or it would recurse into the short-named override that
        // calls it.
        return (GlideRequestBuilder<TranscodeType>) super.a(multiplier);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> enableAnimation(boolean enabled){
        return (GlideRequestBuilder<TranscodeType>) super.a(enabled);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy){
        return (GlideRequestBuilder<TranscodeType>) super.a(strategy);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> priority(Priority priority){
        return (GlideRequestBuilder<TranscodeType>) super.a(priority);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> placeholderResId(int resId){
        return (GlideRequestBuilder<TranscodeType>) super.a(resId);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> retryCount(int count){
        return (GlideRequestBuilder<TranscodeType>) super.b(count);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> skipCache(boolean skip){
        return (GlideRequestBuilder<TranscodeType>) super.b(skip);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> overrideSize(int width, int height){
        return (GlideRequestBuilder<TranscodeType>) super.a(width,height);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> decodeFormat(com.bumptech.glide.load.c format){
        return (GlideRequestBuilder<TranscodeType>) super.a(format);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> copy(){
        return (GlideRequestBuilder<TranscodeType>) super.a();
    }

    @SuppressWarnings("unchecked")
    public <Y> GlideRequestBuilder<TranscodeType> setOption(Option<Y> option, Y value){
        return (GlideRequestBuilder<TranscodeType>) super.a(option,value);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> resourceClass(Class<?> resourceClass){
        return (GlideRequestBuilder<TranscodeType>)super.a(resourceClass);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy){
        return (GlideRequestBuilder<TranscodeType>)super.a(strategy);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> dontAnimate(){
        return (GlideRequestBuilder<TranscodeType>)super.e();
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> dontTransform(){
        return (GlideRequestBuilder<TranscodeType>)super.f();
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> centerCrop(){
        return (GlideRequestBuilder<TranscodeType>)super.g();
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> centerInside(){
        return (GlideRequestBuilder<TranscodeType>)super.h();
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> fitCenter(){
        return (GlideRequestBuilder<TranscodeType>)super.i();
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> circleCrop(){
        return (GlideRequestBuilder<TranscodeType>)super.j();
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation){
        return (GlideRequestBuilder<TranscodeType>)super.a(transformation);
    }

    @Deprecated
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> transforms(Transformation<Bitmap>... transformations){
        // Not marked @SafeVarargs, so callers passing generic transformations get an unchecked
        // warning.
        return (GlideRequestBuilder<TranscodeType>)super.a(transformations);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> applyOptions(BaseRequestOptions<?> requestOption){
        return (GlideRequestBuilder<TranscodeType>)super.a(requestOption);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener){
        // The listener's type parameter must match the builder's TranscodeType.
        return (GlideRequestBuilder<TranscodeType>)super.a(listener);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> load(Object model){
        return (GlideRequestBuilder<TranscodeType>)super.a(model);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> loadUrl(String url){
        return (GlideRequestBuilder<TranscodeType>)super.a(url);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> loadResourceId(Integer resId){
        return (GlideRequestBuilder<TranscodeType>)super.a(resId);
    }
}
