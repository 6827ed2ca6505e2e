/*
 * Converts a Retrofit response body either to the raw UTF-8 string or to a FastJson-parsed object
 * of the requested type. Any parsed BaseResponse with errcode "0005" also posts a
 * TokenInvalidEvent on the default EventBus.
 */
package cn.com.caldadex.wx.http.converter;

import cn.com.caldadex.wx.entity.api.BaseResponse;
import cn.com.caldadex.wx.event.TokenInvalidEvent;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Converter;

public class FastJsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Type mType;

    public FastJsonResponseBodyConverter(Type type) {
        this.mType = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {

        T t = null;
        try {
            BufferedSource bufferedSource = Okio.buffer(value.source());
            String json = bufferedSource.readUtf8();
            // The raw text is held first so that a String target returns it unparsed; this cast is
            // unchecked.
            t = (T) json;
            bufferedSource.close();
            if (mType == String.class) {
                return t;
            } else {
                //使用fastJson解析
                t = JSON.parseObject(json, mType);
                if (t instanceof BaseResponse) {
                    BaseResponse baseResponse = (BaseResponse) t;
                    // The event is only a side effect: the parsed response is still returned to
                    // the caller.
                    if ("0005".equals(baseResponse.getErrcode())) {
                        EventBus.getDefault().post(new TokenInvalidEvent());
                    }
                }
                return t;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Read and parse errors are both rethrown as IOException, so Retrofit reports them as
            // I/O failures.
            throw new IOException(e);
        } finally {
            // The body is closed on every path, including after an early return.
            value.close();
        }
    }
}
