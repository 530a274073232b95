/*
 * Extends Glide's RequestManager so the request builders it hands out are GlideRequestBuilder
 * instances and the default options it stores are GlideRequestOptions. as(Class) routes to asType,
 * which constructs the builder. asBitmap, asDrawable and the load methods call the superclass and
 * cast its result, which holds only when the superclass builds those requests through as(...).
 * setRequestOptions wraps any plain RequestOptions before passing it on.
 */
package com.valronia.core.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * @brief Glide.with(context).load().RequestOption功能扩展提供可能
 */
public class GlideRequestManager extends RequestManager {

    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Uses the glide and context fields inherited from RequestManager and passes this manager, so
     * requests it builds are tied to it.
     */
    public <ResourceType> GlideRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<>(this.glide, this, resourceClass, this.context);
    }

    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>)super.asBitmap();
    }

    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>)super.asDrawable();
    }

    /**
     * The raw Class and RequestBuilder types let this override match the generic superclass
     * signature for any resource class.
     */
    @Override
    public RequestBuilder as(Class resourceClass) {
        return this.asType(resourceClass);
    }

    /**
     * Returns the plain RequestBuilder type; loadUrl gives the same request typed as
     * GlideRequestBuilder<Drawable>.
     */
    @Override
    public RequestBuilder load(String string)
    {
        return this.loadUrl(string);
    }

    @Override
    public RequestBuilder load(Integer resId) {
        return this.loadResourceId(resId);
    }

    /*
     * Url defined as String
     */
    public GlideRequestBuilder<Drawable> loadUrl(String string) {
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }

    public GlideRequestBuilder<Drawable> loadResourceId(Integer resId) {
        return (GlideRequestBuilder<Drawable>) super.load(resId);
    }

    /**
     * Url defined as Object
     */
    public GlideRequestBuilder<Drawable> load(Object model) {
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }

    @Override
    protected void setRequestOptions(RequestOptions options)
    {
        // An instance that is already a GlideRequestOptions is passed on as is. Any other options
        // are applied onto a new GlideRequestOptions first, so what reaches the superclass is of
        // that type.
        if (options instanceof GlideRequestOptions)
        {
            super.setRequestOptions(options);
        } else
        {
            super.setRequestOptions((new GlideRequestOptions()).applyOptions(options));
        }
    }
}
