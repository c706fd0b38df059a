/*
 * Chooses how request bodies are encoded and response bodies decoded for an HTTP layer, keyed on
 * the content's runtime class or the caller's expected return type. One shared instance holds
 * three serializers and three parsers as fields, and getSerializer and getParser only pick among
 * them. Each parser returns a pair of the decoded object and the ResponseStatus bean, which is
 * null when that field is absent or not parsed.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;

import ctrip.android.httpv2.CTSOAReponseBean;
import ctrip.foundation.ProguardKeep;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

@ProguardKeep
public class ResponseConverterFactory implements BodyConverter {

    public static class SingletonHolder {
        public static final ResponseConverterFactory instance = new ResponseConverterFactory();
    }


    public static ResponseConverterFactory getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Fallback for any content that is neither a byte array nor an org.json object, including
     * null; fastjson does the encoding.
     */
    public RequestBodySerializer jsonSerializer = new RequestBodySerializer(){
        @Override
        public byte[] encode(Object content, MediaType mediaType) {
            return JSON.toJSONBytes(content);
        }
    };

    public RequestBodySerializer orgJsonSerializer = new RequestBodySerializer() {
        @Override
        public byte[] encode(Object content, MediaType mediaType) {
            // Only reached for org.json JSONObject content when chosen by getSerializer, so the
            // cast holds; the text is encoded as UTF-8.
            JSONObject jsonObject = (JSONObject) content;
            try {
                return jsonObject.toString().getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalArgumentException("Error when serialize request for org json:" + e.getMessage(), e);
            }

        }
    };

    public RequestBodySerializer byteArraySerializer = new RequestBodySerializer() {
        @Override
        public byte[] encode(Object content, MediaType mediaType) {
            return (byte[]) content;
        }
    };

    public ResponseBodyParser byteArrayParser = new ResponseBodyParser() {
        @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
        @Override
        public Pair<Object, CTSOAReponseBean> parse(byte[] body, Map<String, String> headers, Class expectedReturnType) {
            // The body is returned as is, with no status bean.
            return new Pair<Object, CTSOAReponseBean>(body, null);
        }
    };

    public ResponseBodyParser fastJsonParser = new ResponseBodyParser() {
        @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
        @Override
        public Pair<Object, CTSOAReponseBean> parse(byte[] body, Map<String, String> headers, Class expectedReturnType) {
            // Decodes with the platform default charset. A body that fastjson parses to null is
            // replaced by an empty object, so the status bean is then null.
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(new String(body));
            if (jsonObject == null) {
                jsonObject = new com.alibaba.fastjson.JSONObject();
            }
            CTSOAReponseBean reponseBean = jsonObject.getObject("ResponseStatus", CTSOAReponseBean.class);
            Object object = jsonObject;
            // Other target types are converted by serialising the parsed object back to text and
            // parsing it again into expectedReturnType; null or fastjson's JSONObject keeps the
            // parsed object.
            if (expectedReturnType != com.alibaba.fastjson.JSONObject.class && expectedReturnType != null) {
                object = com.alibaba.fastjson.JSON.parseObject(jsonObject.toJSONString(), expectedReturnType);
            }
            return new Pair<Object, CTSOAReponseBean>(object, reponseBean);
        }
    };

    public ResponseBodyParser orgJsonParser = new ResponseBodyParser() {
        @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
        @Override
        public Pair<Object, CTSOAReponseBean> parse(byte[] body, Map<String, String> headers, Class expectedReturnType) {
            String response = new String(body);
            JSONObject resStr = null;
            try {
                resStr = new JSONObject(response);
                // A ResponseStatus object comes back as its JSON text, which fastjson then maps to
                // the status bean; an absent or empty field leaves the bean null.
                String responseStatus = resStr.optString("ResponseStatus", "");
                CTSOAReponseBean ctsoaReponseBean = null;
                if (!TextUtils.isEmpty(responseStatus)) {
                    ctsoaReponseBean = com.alibaba.fastjson.JSON.parseObject(responseStatus, CTSOAReponseBean.class);
                }
                return new Pair<Object, CTSOAReponseBean>(resStr, ctsoaReponseBean);
            } catch (JSONException e) {
                // the parse error reaches the caller unchecked
                throw sneakyThrow(e);
            }
        }

        @SuppressWarnings("unchecked")
        private <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
            throw (E) throwable;
        }
    };


    @Override
    public RequestBodySerializer getSerializer(Object content, MediaType mediaType) {
        // Exact class check: only a byte[] itself selects the pass-through serializer, and null
        // content falls through to fastjson.
        if (content != null && content.getClass() == byte[].class) {
            return byteArraySerializer;
        }

        if (content instanceof JSONObject) {
            return orgJsonSerializer;
        }

        return jsonSerializer;
    }

    @Override
    public ResponseBodyParser getParser(byte[] body, Map<String, String> headers, Class expectedReturnType) {
        // Matched by identity, so only exactly byte[] or org.json JSONObject selects the raw or
        // org.json parser; fastjson's JSONObject, subclasses and null go to fastJsonParser.
        if (expectedReturnType == byte[].class) {
            return byteArrayParser;
        }

        if (expectedReturnType == JSONObject.class) {
            return orgJsonParser;
        }

        return fastJsonParser;
    }
}
