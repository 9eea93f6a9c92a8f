// Stand-in for RxImagePicker: makes a picker interface whose calls open the host's gallery or camera.
package com.qingmei2.rximagepicker.core;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.qingmei2.rximagepicker.entity.Result;
import com.qingmei2.rximagepicker.ui.ICustomPickerConfiguration;

import java.lang.reflect.Proxy;

import io.reactivex.Observable;

public final class RxImagePicker {
    public static final RxImagePicker INSTANCE = new RxImagePicker();

    /**
     * Each method of the interface takes the host (an activity or a fragment), for the gallery
     * optionally a configuration, and returns an Observable of Result: a method whose name holds
     * "Camera" takes a photo, any other picks from the gallery.
     */
    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> pickerClass) {
        return (T) Proxy.newProxyInstance(pickerClass.getClassLoader(), new Class<?>[]{pickerClass},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    FragmentActivity host = null;
                    ICustomPickerConfiguration config = null;
                    for (Object arg : args == null ? new Object[0] : args) {
                        if (arg instanceof FragmentActivity) {
                            host = (FragmentActivity) arg;
                        } else if (arg instanceof Fragment) {
                            host = ((Fragment) arg).getActivity();
                        } else if (arg instanceof ICustomPickerConfiguration) {
                            config = (ICustomPickerConfiguration) arg;
                        }
                    }
                    // The kind of pick is chosen from the method's name. The library reads the
                    // method's @Camera or @Gallery annotation and opens the picker screen that
                    // annotation names.
                    return pick(host, method.getName().contains("Camera"), config);
                });
    }

    /** Emits a Result per picked image, then completes; a cancelled pick only completes. */
    private static Observable<Result> pick(final FragmentActivity host, final boolean camera,
                                           final ICustomPickerConfiguration config) {
        return Observable.create(emitter -> {
            final int max = config == null ? 1 : config.getMaxSelectable();
            final Uri photo;
            Intent intent;
            if (camera) {
                photo = host.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, photo)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                photo = null;
                intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*")
                        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
                if (config != null) {
                    // Only the MIME types reach the host's picker. countable and spanCount from
                    // the configuration have no effect, because the host draws its own list.
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, config.getMimeTypes().toArray(new String[0]));
                }
            }
            ResultFragment fragment = new ResultFragment();
            fragment.listener = (resultCode, data) -> {
                if (resultCode != Activity.RESULT_OK) {
                    if (photo != null) {
                        host.getContentResolver().delete(photo, null, null);
                    }
                } else if (photo != null) {
                    emitter.onNext(new Result(photo));
                } else if (data != null && data.getClipData() != null) {
                    ClipData clip = data.getClipData();
                    // The host's picker may return more items than max, so the extra ones are
                    // dropped here. The library's own grid stops the selection at max.
                    for (int i = 0; i < clip.getItemCount() && i < max; i++) {
                        emitter.onNext(new Result(clip.getItemAt(i).getUri()));
                    }
                } else if (data != null && data.getData() != null) {
                    emitter.onNext(new Result(data.getData()));
                }
                emitter.onComplete();
            };
            host.getSupportFragmentManager().beginTransaction().add(fragment, "RxImagePicker").commitNowAllowingStateLoss();
            fragment.startActivityForResult(intent, 1);
        });
    }

    /** Headless fragment that starts the host's picker and receives its answer. */
    public static class ResultFragment extends Fragment {
        interface Listener {
            void onResult(int resultCode, Intent data);
        }

        Listener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // After a recreation the listener is gone; the pick is dropped.
            if (listener == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            listener.onResult(resultCode, data);
        }
    }
}
