package com.weltatec.android.datastore;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code TokenBundle}
 */
public final class TokenBundle extends
        GeneratedMessageLite<TokenBundle, TokenBundle.Builder> implements
        TokenBundleOrBuilder {
    private TokenBundle() {
        accessToken_ = "";
        tokenType_ = "";
        refreshToken_ = "";
        scope_ = "";
    }
    public static final int ACCESSTOKEN_FIELD_NUMBER = 1;
    private String accessToken_;
    /**
     * <code>string AccessToken = 1;</code>
     * @return The accessToken.
     */
    @Override
    public String getAccessToken() {
        return accessToken_;
    }
    /**
     * <code>string AccessToken = 1;</code>
     * @return The bytes for accessToken.
     */
    @Override
    public ByteString
            getAccessTokenBytes() {
        return ByteString.copyFromUtf8(accessToken_);
    }
    /**
     * <code>string AccessToken = 1;</code>
     * @param value The accessToken to set.
     */
    private void setAccessToken(
            String value) {
        value.getClass();

        accessToken_ = value;
    }
    /**
     * <code>string AccessToken = 1;</code>
     */
    private void clearAccessToken() {

        accessToken_ = getDefaultInstance().getAccessToken();
    }
    /**
     * <code>string AccessToken = 1;</code>
     * @param value The bytes for accessToken to set.
     */
    private void setAccessTokenBytes(
            ByteString value) {
        value.getClass();
        checkByteStringIsUtf8(value);
        accessToken_ = value.toStringUtf8();

    }

    public static final int TOKENTYPE_FIELD_NUMBER = 2;
    private String tokenType_;
    /**
     * <code>string TokenType = 2;</code>
     * @return The tokenType.
     */
    @Override
    public String getTokenType() {
        return tokenType_;
    }
    /**
     * <code>string TokenType = 2;</code>
     * @return The bytes for tokenType.
     */
    @Override
    public ByteString
            getTokenTypeBytes() {
        return ByteString.copyFromUtf8(tokenType_);
    }
    /**
     * <code>string TokenType = 2;</code>
     * @param value The tokenType to set.
     */
    private void setTokenType(
            String value) {
        value.getClass();

        tokenType_ = value;
    }
    /**
     * <code>string TokenType = 2;</code>
     */
    private void clearTokenType() {

        tokenType_ = getDefaultInstance().getTokenType();
    }
    /**
     * <code>string TokenType = 2;</code>
     * @param value The bytes for tokenType to set.
     */
    private void setTokenTypeBytes(
            ByteString value) {
        value.getClass();
        checkByteStringIsUtf8(value);
        tokenType_ = value.toStringUtf8();

    }

    public static final int REFRESHTOKEN_FIELD_NUMBER = 3;
    private String refreshToken_;
    /**
     * <code>string RefreshToken = 3;</code>
     * @return The refreshToken.
     */
    @Override
    public String getRefreshToken() {
        return refreshToken_;
    }
    /**
     * <code>string RefreshToken = 3;</code>
     * @return The bytes for refreshToken.
     */
    @Override
    public ByteString
            getRefreshTokenBytes() {
        return ByteString.copyFromUtf8(refreshToken_);
    }
    /**
     * <code>string RefreshToken = 3;</code>
     * @param value The refreshToken to set.
     */
    private void setRefreshToken(
            String value) {
        value.getClass();

        refreshToken_ = value;
    }
    /**
     * <code>string RefreshToken = 3;</code>
     */
    private void clearRefreshToken() {

        refreshToken_ = getDefaultInstance().getRefreshToken();
    }
    /**
     * <code>string RefreshToken = 3;</code>
     * @param value The bytes for refreshToken to set.
     */
    private void setRefreshTokenBytes(
            ByteString value) {
        value.getClass();
        checkByteStringIsUtf8(value);
        refreshToken_ = value.toStringUtf8();

    }

    public static final int EXPIRESIN_FIELD_NUMBER = 4;
    private int expiresIn_;
    /**
     * <code>int32 ExpiresIn = 4;</code>
     * @return The expiresIn.
     */
    @Override
    public int getExpiresIn() {
        return expiresIn_;
    }
    /**
     * <code>int32 ExpiresIn = 4;</code>
     * @param value The expiresIn to set.
     */
    private void setExpiresIn(int value) {

        expiresIn_ = value;
    }
    /**
     * <code>int32 ExpiresIn = 4;</code>
     */
    private void clearExpiresIn() {

        expiresIn_ = 0;
    }

    public static final int SCOPE_FIELD_NUMBER = 5;
    private String scope_;
    /**
     * <code>string Scope = 5;</code>
     * @return The scope.
     */
    @Override
    public String getScope() {
        return scope_;
    }
    /**
     * <code>string Scope = 5;</code>
     * @return The bytes for scope.
     */
    @Override
    public ByteString
            getScopeBytes() {
        return ByteString.copyFromUtf8(scope_);
    }
    /**
     * <code>string Scope = 5;</code>
     * @param value The scope to set.
     */
    private void setScope(
            String value) {
        value.getClass();

        scope_ = value;
    }
    /**
     * <code>string Scope = 5;</code>
     */
    private void clearScope() {

        scope_ = getDefaultInstance().getScope();
    }
    /**
     * <code>string Scope = 5;</code>
     * @param value The bytes for scope to set.
     */
    private void setScopeBytes(
            ByteString value) {
        value.getClass();
        checkByteStringIsUtf8(value);
        scope_ = value.toStringUtf8();

    }

    public static TokenBundle parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static TokenBundle parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static TokenBundle parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static TokenBundle parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static TokenBundle parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static TokenBundle parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static TokenBundle parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static TokenBundle parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static TokenBundle parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static TokenBundle parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static TokenBundle parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static TokenBundle parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(TokenBundle prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code TokenBundle}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    TokenBundle, Builder> implements
            TokenBundleOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>string AccessToken = 1;</code>
         * @return The accessToken.
         */
        @Override
        public String getAccessToken() {
            return instance.getAccessToken();
        }
        /**
         * <code>string AccessToken = 1;</code>
         * @return The bytes for accessToken.
         */
        @Override
        public ByteString
                getAccessTokenBytes() {
            return instance.getAccessTokenBytes();
        }
        /**
         * <code>string AccessToken = 1;</code>
         * @param value The accessToken to set.
         * @return This builder for chaining.
         */
        public Builder setAccessToken(
                String value) {
            copyOnWrite();
            instance.setAccessToken(value);
            return this;
        }
        /**
         * <code>string AccessToken = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearAccessToken() {
            copyOnWrite();
            instance.clearAccessToken();
            return this;
        }
        /**
         * <code>string AccessToken = 1;</code>
         * @param value The bytes for accessToken to set.
         * @return This builder for chaining.
         */
        public Builder setAccessTokenBytes(
                ByteString value) {
            copyOnWrite();
            instance.setAccessTokenBytes(value);
            return this;
        }

        /**
         * <code>string TokenType = 2;</code>
         * @return The tokenType.
         */
        @Override
        public String getTokenType() {
            return instance.getTokenType();
        }
        /**
         * <code>string TokenType = 2;</code>
         * @return The bytes for tokenType.
         */
        @Override
        public ByteString
                getTokenTypeBytes() {
            return instance.getTokenTypeBytes();
        }
        /**
         * <code>string TokenType = 2;</code>
         * @param value The tokenType to set.
         * @return This builder for chaining.
         */
        public Builder setTokenType(
                String value) {
            copyOnWrite();
            instance.setTokenType(value);
            return this;
        }
        /**
         * <code>string TokenType = 2;</code>
         * @return This builder for chaining.
         */
        public Builder clearTokenType() {
            copyOnWrite();
            instance.clearTokenType();
            return this;
        }
        /**
         * <code>string TokenType = 2;</code>
         * @param value The bytes for tokenType to set.
         * @return This builder for chaining.
         */
        public Builder setTokenTypeBytes(
                ByteString value) {
            copyOnWrite();
            instance.setTokenTypeBytes(value);
            return this;
        }

        /**
         * <code>string RefreshToken = 3;</code>
         * @return The refreshToken.
         */
        @Override
        public String getRefreshToken() {
            return instance.getRefreshToken();
        }
        /**
         * <code>string RefreshToken = 3;</code>
         * @return The bytes for refreshToken.
         */
        @Override
        public ByteString
                getRefreshTokenBytes() {
            return instance.getRefreshTokenBytes();
        }
        /**
         * <code>string RefreshToken = 3;</code>
         * @param value The refreshToken to set.
         * @return This builder for chaining.
         */
        public Builder setRefreshToken(
                String value) {
            copyOnWrite();
            instance.setRefreshToken(value);
            return this;
        }
        /**
         * <code>string RefreshToken = 3;</code>
         * @return This builder for chaining.
         */
        public Builder clearRefreshToken() {
            copyOnWrite();
            instance.clearRefreshToken();
            return this;
        }
        /**
         * <code>string RefreshToken = 3;</code>
         * @param value The bytes for refreshToken to set.
         * @return This builder for chaining.
         */
        public Builder setRefreshTokenBytes(
                ByteString value) {
            copyOnWrite();
            instance.setRefreshTokenBytes(value);
            return this;
        }

        /**
         * <code>int32 ExpiresIn = 4;</code>
         * @return The expiresIn.
         */
        @Override
        public int getExpiresIn() {
            return instance.getExpiresIn();
        }
        /**
         * <code>int32 ExpiresIn = 4;</code>
         * @param value The expiresIn to set.
         * @return This builder for chaining.
         */
        public Builder setExpiresIn(int value) {
            copyOnWrite();
            instance.setExpiresIn(value);
            return this;
        }
        /**
         * <code>int32 ExpiresIn = 4;</code>
         * @return This builder for chaining.
         */
        public Builder clearExpiresIn() {
            copyOnWrite();
            instance.clearExpiresIn();
            return this;
        }

        /**
         * <code>string Scope = 5;</code>
         * @return The scope.
         */
        @Override
        public String getScope() {
            return instance.getScope();
        }
        /**
         * <code>string Scope = 5;</code>
         * @return The bytes for scope.
         */
        @Override
        public ByteString
                getScopeBytes() {
            return instance.getScopeBytes();
        }
        /**
         * <code>string Scope = 5;</code>
         * @param value The scope to set.
         * @return This builder for chaining.
         */
        public Builder setScope(
                String value) {
            copyOnWrite();
            instance.setScope(value);
            return this;
        }
        /**
         * <code>string Scope = 5;</code>
         * @return This builder for chaining.
         */
        public Builder clearScope() {
            copyOnWrite();
            instance.clearScope();
            return this;
        }
        /**
         * <code>string Scope = 5;</code>
         * @param value The bytes for scope to set.
         * @return This builder for chaining.
         */
        public Builder setScopeBytes(
                ByteString value) {
            copyOnWrite();
            instance.setScopeBytes(value);
            return this;
        }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new TokenBundle();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "accessToken_",
                        "tokenType_",
                        "refreshToken_",
                        "expiresIn_",
                        "scope_",
                };
                String info =
                        "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0208" +
                                "\u0002\u0208\u0003\u0208\u0004\u0004\u0005\u0208";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<TokenBundle> parser = PARSER;
                if (parser == null) {
                    synchronized (TokenBundle.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<TokenBundle>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }


    private static final TokenBundle DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new TokenBundle();
        GeneratedMessageLite.registerDefaultInstance(
                TokenBundle.class, DEFAULT_INSTANCE);
    }

    /**
     * @return Returns the default instance for this type.
     */
    public static TokenBundle getDefaultInstance(
    ) {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<TokenBundle> PARSER;

    public static com.google.protobuf.Parser<TokenBundle> parser(
    ) {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
