/*
 * Builds one Retrofit RestAdapter that service interfaces are created from, and turns every
 * response failure into an integer code. createService lazily makes the single ApiClient with
 * double-checked locking, then asks its adapter for a proxy of the given interface. Each request
 * gets fixed headers from HeaderInterceptor, goes out over the client returned by
 * OkHttpUtil.getClient(), and has its body decoded by ResponseConverter. A body the converter
 * rejects becomes a ConversionException whose message is an ApiError code. ApiErrorHandler maps
 * each RetrofitError kind to an ApiError, and ResultCallback later unpacks that into
 * onApiError(code).
 */
package com.bralafen.modules.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.bralafen.AppConfig;
import com.bralafen.constants.ApiConst;
import com.bralafen.entity.DomainEntity;
import com.bralafen.entity.MultiStringInfo;
import com.bralafen.entity.RedDetailEntity;
import com.bralafen.entity.RedRecordBase;
import com.bralafen.entity.UserEntity;
import com.bralafen.utils.OkHttpUtil;
import com.bralafen.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.converter.ConversionException;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedInput;

public class ApiClient {

    /**
     * volatile so that a thread seeing a non-null instance also sees its fully built restAdapter;
     * double-checked locking relies on this to avoid exposing a half-built object.
     */
    private static volatile ApiClient instance;

    private static final int connectTimeout = 60;
    private static final int readTimeout = 60;

    /**
     * Built once per ApiClient, so the endpoint, error handler, interceptor and converter are
     * fixed for the life of the process, and logging is off. The Gson skips every field declared
     * protected in both directions, so response beans cannot rely on protected fields being
     * filled.
     */
    private RestAdapter restAdapter = new RestAdapter.Builder()
            .setEndpoint(ApiConst.ENDPOINT)
            .setErrorHandler(new ApiErrorHandler())
            .setClient(new OkClient(OkHttpUtil.getClient()))
            .setRequestInterceptor(new HeaderInterceptor())
            .setLogLevel(RestAdapter.LogLevel.NONE)
            .setConverter(new ResponseConverter(new GsonBuilder().excludeFieldsWithModifiers(java.lang.reflect.Modifier.PROTECTED).create()))
            .build();

    /**
     * Private so that getInstance is the only way to reach the adapter.
     */
    private ApiClient() {
    }

    /**
     * Returns a dynamic proxy for the interface; every proxy shares the one adapter's
     * configuration.
     */
    public static <T> T createService(Class<T> clazz) {
        return getRestAdapter().create(clazz);
    }

    public static RestAdapter getRestAdapter() {
        return ApiClient.getInstance().restAdapter;
    }

    /**
     * The first, unsynchronized check skips the lock once the instance exists. The second check,
     * inside the lock, stops two threads that both saw null from each creating an instance.
     */
    private static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Runs before every request sent through the adapter and adds three headers: the app version
     * name, api 1.0 and platform 1.
     */
    class HeaderInterceptor implements RequestInterceptor {

        @Override
        public void intercept(RequestFacade request) {
            request.addHeader("app", AppConfig.VERSION_NAME);
            request.addHeader("api", "1.0");
            request.addHeader("platform", "1");
        }

    }

    class ApiErrorHandler implements ErrorHandler {

        @Override
        public Throwable handleError(RetrofitError cause) {
            // Logs the kind and message before mapping them, because the ApiError returned below
            // does not keep the original RetrofitError.
            LogUtils.d(cause.getKind().toString());
            LogUtils.d(cause.getMessage());
            Exception error = cause;
            // HTTP becomes 1001, NETWORK 1000 and UNEXPECTED 1003. Any other kind falls to
            // default, and the RetrofitError itself is returned.
            switch (cause.getKind()) {
                case HTTP:
                    error = new ApiError(ApiError.HTTP);
                    break;
                case CONVERSION:
                    // the converter puts the server's error code into the message
                    int value = 0;
                    // A message that is null or not an integer, such as the text of a wrapped
                    // IOException, leaves value at 0, so the callback receives code 0.
                    try {
                        value = Integer.parseInt(cause.getMessage());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Example: a body with error 300100, decoded as UserEntity, throws
                    // ConversionException("300100"). It arrives here as CONVERSION and becomes
                    // ApiError(300100).
                    error = new ApiError(value);
                    break;
                case NETWORK:
                    error = new ApiError(ApiError.DISCONNECT);
                    break;
                case UNEXPECTED:
                    error = new ApiError(ApiError.UNEXPECTED);
                    break;
                default:
                    break;
            }
            return error;
        }
    }

    /**
     * Keeps its own Gson reference for fromBody, which replaces the parent's decoding; encoding of
     * request bodies is still inherited from GsonConverter.
     */
    class ResponseConverter extends GsonConverter {

        private Gson gson;

        public ResponseConverter(Gson gson) {
            super(gson);
            this.gson = gson;
        }

        @Override
        public Object fromBody(TypedInput body, Type type) throws ConversionException {
            // Declared outside the try so that the finally block can close it; closing it also
            // closes the response stream underneath.
            InputStreamReader reader = null;
            try {
                // The body is always read as UTF-8, whatever charset the response declares.
                reader = new InputStreamReader(body.in(), "UTF-8");
                BufferedReader bufferedReader = new BufferedReader(reader);
                StringBuilder sb = new StringBuilder();
                String line;

                // readLine drops line terminators, so the lines are joined without them. Valid
                // JSON is unaffected, but a String result loses its line breaks.
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                String json = sb.toString();
                Object o;
                // These checks run before any parsing: an empty body fails with 1002 (NULL), and
                // the exact text please login fails with 300102 (TOKEN_OOD), even when the caller
                // asked for a String.
                if (TextUtils.isEmpty(json)) {
                    throw new ConversionException(String.valueOf(ApiError.NULL));
                } else if ("please login".equals(json)) {
                    throw new ConversionException(String.valueOf(ApiError.TOKEN_OOD));
                }
                // A String target gets the raw text with no JSON parsing and no error-field check,
                // so a JSON error body reaches onSuccess as plain text.
                if (type == String.class) {
                    o = json;
                } else {
                    if (!(gson instanceof Gson)) {
                        o = gson.fromJson(json, type);
                    } else {
                        o = NBSGsonInstrumentation.fromJson(gson, json, type);
                    }
                    // For the envelope types listed here, a non-zero error field turns a parsed
                    // response into a failure, with the code as the exception message for
                    // ApiErrorHandler to parse back. Zero means success, and any other result type
                    // is returned unchecked.
                    if (o instanceof JsonArrayInfo) {
                        JsonArrayInfo arrayInfo = (JsonArrayInfo) o;
                        if (arrayInfo.getError() != 0) {
                            throw new ConversionException(String.valueOf(arrayInfo.getError()));
                        }
                    } else if (o instanceof JsonInfo) {
                        JsonInfo info = (JsonInfo) o;
                        if (info.getError() != 0) {
                            throw new ConversionException(String.valueOf(info.getError()));
                        }
                    } else if (o instanceof UserEntity) {
                        UserEntity user = (UserEntity) o;
                        if (user.getError() != 0) {
                            throw new ConversionException(String.valueOf(user.getError()));
                        }
                    } else if (o instanceof MultiStringInfo) {
                        MultiStringInfo multiInfo = (MultiStringInfo) o;
                        if (multiInfo.getError() != 0) {
                            throw new ConversionException(String.valueOf(multiInfo.getError()));
                        }
                    } else if (o instanceof RedRecordBase) {
                        RedRecordBase records = (RedRecordBase) o;
                        if (records.getError() != 0) {
                            throw new ConversionException(String.valueOf(records.getError()));
                        }
                    } else if (o instanceof DomainEntity) {
                        DomainEntity domain = (DomainEntity) o;
                        if (domain.getError() != 0) {
                            throw new ConversionException(String.valueOf(domain.getError()));
                        }
                    } else if (o instanceof RedDetailEntity) {
                        RedDetailEntity detail = (RedDetailEntity) o;
                        if (detail.getError() != 0) {
                            throw new ConversionException(String.valueOf(detail.getError()));
                        }
                    }
                }

                return o;
            } catch (IOException e) {
                // I/O and malformed-JSON failures are wrapped without a numeric message, so
                // ApiErrorHandler maps them to code 0.
                throw new ConversionException(e);
            } catch (JsonParseException e) {
                throw new ConversionException(e);
            } finally {
                // Runs whether decoding returned or threw, including after the
                // ConversionExceptions above; a failure while closing is only printed.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }
}
