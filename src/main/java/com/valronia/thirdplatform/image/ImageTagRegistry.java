/*
 * Builds a map from each EXIF tag name to its value in one image file. Reflection finds the String
 * fields of ExifInterface whose names start with TAG_, and each field's value, the tag name, is
 * used as the key for getAttribute.
 */
package com.valronia.thirdplatform.image;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 读取图片的全部 EXIF 标签值
 */
public class ImageTagRegistry extends ExifInterface {

    private HashMap<String, String> tagMap = new HashMap<>();

    public ImageTagRegistry(final String fileName) throws IOException {
        super(fileName);
        Field[] declaredFields = ExifInterface.class.getDeclaredFields();
        for (int i = 0; i < declaredFields.length; i++) {
            Class<String> stringClass = String.class;
            Field field = declaredFields[i];
            // Keeps only String-typed fields named TAG_*; every other declared field is skipped.
            if (!stringClass.isAssignableFrom(field.getType()) || !field.getName().startsWith("TAG_")) {
                continue;
            }
            try {
                // A tag missing from the image yields a null value from getAttribute, which the
                // HashMap stores; fields that throw on access are skipped.
                tagMap.put(
                        field.get(field.getName()).toString(),
                        getAttribute(field.get(field.getName()).toString())
                );
            } catch (IllegalAccessException | IllegalArgumentException ignored) {
            }
        }
    }

    public HashMap<String, String> getTagMap() {
        return tagMap;
    }

}
