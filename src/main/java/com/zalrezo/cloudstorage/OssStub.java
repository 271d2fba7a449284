/*
 * Wraps an OSS SDK client for one fixed bucket and refreshes temporary STS credentials when they
 * are about to run out. Constructing an instance checks how old the stored token is. If fewer than
 * 120 seconds remain, it fetches new credentials through UpdateToken and rebuilds the client. The
 * upload, download, delete, signed-URL and existence methods all go through that one static
 * client. The client, credentials and timestamps are static, so every instance shares them.
 * sContext must be set before the first construction because it is passed to the client.
 */
package com.zalrezo.cloudstorage;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class OssStub {
    /**
     * Shared by all instances. The operation methods use it directly, so a construction must have
     * built it before any of them is called.
     */
    private static OSS m_Oss = null;
    private static String m_Endpoint = "https://oss-cn-shanghai.aliyuncs.com/";
    private static String m_AccessKeyId = "";
    private static String m_AccessKeySecret = "";
    private static String m_StsToken = "";
    /**
     * Lifetime of the current credentials in seconds, as read from the token response. 0 means no
     * token has been fetched yet and forces a refresh.
     */
    private static int    m_iExpireTime = 0;
    /**
     * Epoch second at which the current credentials were fetched. Only a fully successful parse in
     * UpdateToken sets it.
     */
    private static long   m_lStartTime   = 0;
    private static String m_BucketName = "manjian-pan";
    private static final String STS_URL    = "https://api.cloudstorage.example/api/GetSHStoragetToken?Data=cloud";

    /**
     * Android context handed to the OSSClient constructor. It must be assigned before the first
     * instance is created.
     */
    public static Context sContext;

    private OssStub()
    {
        // Token age is measured in whole seconds. Example: with a lifetime of 3600 and 3500
        // seconds used, 100 remain, which is under 120, so the token is refreshed. With 3000 used,
        // 600 remain and the current client is kept.
        long lCurrentTime = System.currentTimeMillis()/1000;
        long lUsedTime = lCurrentTime - m_lStartTime;
        if(m_iExpireTime==0 || (m_iExpireTime - lUsedTime)<120)
        {
            // Saving the old start time lets the code tell whether UpdateToken succeeded, since
            // only a complete parse changes it.
            long lPrevStartTime = m_lStartTime;
            UpdateToken();
            if (m_lStartTime == lPrevStartTime && m_Oss != null)
            {
                // Token fetch failed; keep the existing client and retry on the next construction.
                return;
            }

            // 使用STS的方式初始化OSSClient。
            OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(m_AccessKeyId, m_AccessKeySecret, m_StsToken);

            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(5 * 1000); // 连接超时
            conf.setSocketTimeout(5 * 1000); // socket超时
            conf.setMaxConcurrentRequest(5); // 最大并发请求数
            conf.setMaxErrorRetry(2); // 失败后最大重试次数
            OSSLog.disableLog();
            // Replaces the shared client for all instances with one bound to the credentials now
            // stored.
            m_Oss = new OSSClient(sContext, m_Endpoint, credentialProvider, conf);
        }
    }

    // 用自定义字母表编码，每个字节低4位在前
    private String str2HexStr(String str) {
        // Each byte, taken in the platform default charset, becomes two characters from this
        // 16-character alphabet. The low nibble comes first and the high nibble second, so the
        // output is twice the byte count. For byte 0x41 the characters at indexes 1 then 4 are
        // emitted.
        char[] chars = "UYMJOLWNTRABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        byte[] bs = str.getBytes();
        int bit;
        for (int i = 0; i < bs.length; i++) {
            bit = (bs[i] & 0x0f);
            sb.append(chars[bit]);
            bit = (bs[i] & 0xf0) >> 4;
            sb.append(chars[bit]);
        }
        return sb.toString();
    }

    // str2HexStr 的逆运算
    private String hexStr2Str(String hexStr) {
        String str = "UYMJOLWNTRABCDEF";
        char[] hexs = hexStr.toCharArray();
        byte[] bytes = new byte[hexStr.length() / 2];
        int n;
        for (int i = 0; i < bytes.length; i++) {
            // The second character of each pair supplies the high nibble and the first supplies
            // the low nibble, so indexes 1 and 4 rebuild byte 0x41. An odd trailing character is
            // dropped because the byte count is length / 2.
            n = str.indexOf(hexs[2 * i + 1]) * 16;
            n += str.indexOf(hexs[2 * i]);
            bytes[i] = (byte) (n & 0xff);
        }
        return new String(bytes);
    }

    private void UpdateToken()
    {
        // Fetches the token response. Its JSON body carries a Data field holding the encoded
        // credential JSON.
        CloudStorageUtil stroageUtil = new CloudStorageUtil();
        String szResponseDate = stroageUtil.doGetReq(STS_URL);
        try {
            // If the response or the decoded payload is not valid JSON, or a field is missing, the
            // exception is only logged. Fields read before the failing one are already
            // overwritten, but the start time stays unchanged.
            JSONObject json = new JSONObject(szResponseDate);
            String szData = json.getString("Data");
            szData = hexStr2Str(szData);
            json = new JSONObject(szData);
            m_AccessKeyId = json.getString("AccessKeyId");
            m_AccessKeySecret = json.getString("AccessKeySecret");
            m_StsToken = json.getString("SecurityToken");
            m_iExpireTime = json.getInt("Expiration");
            // Set last, so it changes only when every field was read. The constructor relies on
            // this to detect success.
            m_lStartTime = System.currentTimeMillis()/1000;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the string's bytes in the platform default charset under the given key. Returns true
     * only if the SDK call throws neither a client nor a service exception.
     */
    public boolean PutObjectFromBuffer(String szObjectKey, String szBuffer)
    {
        boolean bRetVal = false;
        byte[] uploadData = szBuffer.getBytes();
        PutObjectRequest put = new PutObjectRequest(m_BucketName, szObjectKey, uploadData);
        try {
            m_Oss.putObject(put);
            bRetVal = true;
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        return bRetVal;
    }

    public boolean PutObjectFromFile(String szObjectKey, String szFileNamePath)
    {
        boolean bRetVal = false;
        // Uploads the local file at the given path under the key, returning false on any client or
        // service exception.
        PutObjectRequest put = new PutObjectRequest(m_BucketName, szObjectKey, szFileNamePath);
        try {
            m_Oss.putObject(put);
            bRetVal = true;
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        return bRetVal;
    }

    public String GetObjectToBuffer(String szObjectKey) throws IOException
    {
        String szObjectContent = "";
        InputStream inputStream = null;
        ByteArrayOutputStream outBuffer = null;
        GetObjectRequest request = new GetObjectRequest(m_BucketName, szObjectKey);
        try {
            // Reads the whole object one byte at a time into memory and decodes it with the
            // platform default charset. On any client, service or read failure it returns an empty
            // string, so an empty result also stands for failure. Closing the streams in finally
            // can still throw IOException out of the method.
            GetObjectResult getResult = m_Oss.getObject(request);
            inputStream = getResult.getObjectContent();
            outBuffer = new ByteArrayOutputStream();
            int value = 0;
            while ((value = inputStream.read()) != -1)
            {
                outBuffer.write(value);
            }
            szObjectContent = outBuffer.toString();
        } catch (ClientException e) {
            e.printStackTrace();
            return szObjectContent;
        } catch (ServiceException e) {
            e.printStackTrace();
            return szObjectContent;
        } catch (IOException e) {
            e.printStackTrace();
            return szObjectContent;
        }finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outBuffer != null) {
                outBuffer.close();
            }
        }
        return szObjectContent;
    }

    public boolean GetObjectToFile(String szObjectKey, String szFilePathName) throws IOException
    {
        boolean bRetVal = false;
        InputStream inputStream = null;
        OutputStream outPutStream = null;
        GetObjectRequest request = new GetObjectRequest(m_BucketName, szObjectKey);
        try {
            GetObjectResult getResult = m_Oss.getObject(request);
            inputStream = getResult.getObjectContent();
            // Any existing file at the path is removed and a new empty one is created before
            // writing.
            File file = new File(szFilePathName);
            if(file.exists())
            {
                file.delete();
            }
            file.createNewFile();
            outPutStream = new FileOutputStream(file);
            // Copies in 8 KB chunks. True is set only after every byte has been written and
            // flushed.
            byte[] buffer = new byte[8192];
            int count = 0;
            while ((count = inputStream.read(buffer)) != -1) {
                outPutStream.write(buffer, 0, count);
            }
            outPutStream.flush();
            bRetVal = true;
        } catch (ClientException e) {
            e.printStackTrace();
            return bRetVal;
        } catch (ServiceException e) {
            e.printStackTrace();
            return bRetVal;
        } catch (IOException e) {
            e.printStackTrace();
            return bRetVal;
        }finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outPutStream != null) {
                outPutStream.close();
            }
        }
        return bRetVal;
    }

    public boolean DeleteObject(String szObjectKey)
    {
        boolean bRetVal = false;
        DeleteObjectRequest delete = new DeleteObjectRequest(m_BucketName, szObjectKey);
        try {
            DeleteObjectResult deleteResult = m_Oss.deleteObject(delete);
            // 204 is the HTTP No Content status the service returns for a successful delete. Any
            // other code leaves the result false.
            if(deleteResult.getStatusCode()==204)
            {
                bRetVal = true;
            }
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        return bRetVal;
    }

    public String GetSignedUrl(String szObjectKey)
    {
        String szUrl = "";
        try {
            // The expiry argument is in seconds: 25920000 / 86400 gives a link valid for 300 days.
            // Returns an empty string if signing throws.
            szUrl = m_Oss.presignConstrainedObjectURL(m_BucketName, szObjectKey, 25920000L);
        } catch (ClientException e) {
            e.printStackTrace();
        }
        return szUrl;
    }

    public int GetExistStatus(String szToFindPath, String szObjectKey)
    {
        // Three possible results: 1 if the object exists, 0 if it does not, and -1 when the check
        // itself failed with a client or service exception.
        int iExistStatus = -1;
        try {
            boolean exist = m_Oss.doesObjectExist(m_BucketName, szObjectKey);
            if(exist)
            {
                iExistStatus = 1;
            }
            else
            {
                iExistStatus = 0;
            }
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        return iExistStatus;
    }
}
