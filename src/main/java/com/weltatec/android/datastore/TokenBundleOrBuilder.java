package com.weltatec.android.datastore;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface TokenBundleOrBuilder extends MessageLiteOrBuilder {

    /**
     * <code>string AccessToken = 1;</code>
     */
    String getAccessToken();

    ByteString getAccessTokenBytes();

    /**
     * <code>string TokenType = 2;</code>
     */
    String getTokenType();

    ByteString getTokenTypeBytes();

    /**
     * <code>string RefreshToken = 3;</code>
     */
    String getRefreshToken();

    ByteString getRefreshTokenBytes();

    /**
     * <code>int32 ExpiresIn = 4;</code>
     */
    int getExpiresIn();

    /**
     * <code>string Scope = 5;</code>
     */
    String getScope();

    ByteString getScopeBytes();
}
