/*
 * Gives the OSS SDK temporary federation credentials built from the access key id, secret,
 * security token and expiry carried by an ALiCloudInfo. The SDK calls getFederationToken when it
 * needs credentials.
 */
package com.zalrezo.mobileanjian.vip.remotedebugging.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.zalrezo.remotedebugging.bean.response.ALiCloudInfo;

public class RDOSSAuthCredentialsProvider extends OSSFederationCredentialProvider {
    private ALiCloudInfo mALiCloudInfo;

    private AuthDecoder mDecoder;

    public RDOSSAuthCredentialsProvider(ALiCloudInfo aLiCloudInfo) {
        mALiCloudInfo = aLiCloudInfo;
    }

    /**
     * If no ALiCloudInfo was supplied, the thrown ClientException is caught and printed here, so
     * the method returns null rather than throwing.
     */
    @Override
    public OSSFederationToken getFederationToken() {
        OSSFederationToken token =null;
        try {
            if (mALiCloudInfo !=null){
                token = new OSSFederationToken(mALiCloudInfo.getAliCloundAccessKeyId(), mALiCloudInfo.getAliCloundAccessKeySecret(),
                        mALiCloudInfo.getAliCloundSecurityToken(), mALiCloudInfo.getAliCloundExpireTime());
            }else {
                String errorMessage = "Token信息为null";
                throw new ClientException("ErrorMessage: " + errorMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    /**
     * Maps a token string to its decoded form. setDecoder stores an instance in mDecoder.
     */
    public interface AuthDecoder {
        /**
         * @return 解码后的内容
         */
        public String decode(String token);
    }

    public void setDecoder(AuthDecoder decoder) {
        mDecoder = decoder;
    }
}
