/*
 * Builds a signed HTTP GET for one object, sends it through the base class and turns the response
 * into an OssObject. parseObject calls execute, which validates the request and then calls
 * buildRequest; parseObject then maps the headers into ObjectMetadata and reads the whole body
 * into memory. It decrypts the body when x-oss-meta-encrypt names an algorithm and decompresses it
 * when x-oss-meta-compress is "zip". The connection manager is shut down at the end, so each
 * instance serves a single fetch.
 */
package com.zalneren.oss.client.request;

import com.zalneren.oss.client.OssServiceException;
import com.zalneren.oss.client.http.HttpMethod;
import com.zalneren.oss.client.http.RequestSigner;
import com.zalneren.oss.client.model.ObjectMetadata;
import com.zalneren.oss.client.model.OssObject;
import com.zalneren.oss.client.model.Pair;
import com.zalneren.oss.util.CommonUtils;
import com.zalneren.oss.util.CompressionUtils;
import com.zalneren.oss.util.EncryptionType;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * A request to retrieve objects from OSS.
 * 
 * 
 */

public final class GetObjectRequest extends OssRequest {
	private String bucketName;
	private String key;
	/**
	 * Null means no Range header is sent.
	 */
	private Pair<Integer> range;
	private Date ifModifiedSince;
	private Date ifUnmodifiedSince;
	private String ifMatch;
	private String ifNoneMatch;
	private String reserved1 = null;
	private String reserved2 = null;
	private String reserved3 = null;
	private String reserved4 = null;
	private String reserved5 = null;
	private String reserved6 = null;
	/**
	 * Raw key bytes used to build the decryption key; the length they need depends on the
	 * algorithm named in the object's metadata.
	 */
	private byte[] decryptKey;
	/**
	 * Constructor taking bucket name and key for the object to retrieve.
	 * 
	 * @param bucketName
	 *            The name of the bucket containing the requested object.
	 * @param key
	 *            The key of the object to retrieve.
	 */
	public GetObjectRequest(String bucketName, String key) {
		super(HttpMethod.GET);
		this.bucketName = bucketName;
		this.key = key;
	}

	@Override
	protected final void validate() {
		// Runs before the request is built, so a missing bucket or key fails without any network
		// call.
		if (CommonUtils.isNullOrEmpty(this.bucketName)
				|| CommonUtils.isNullOrEmpty(this.key)) {
			throw new IllegalArgumentException(
					"bucketName or objectKey not properly set");
		}
	}

	@Override
	protected final HttpUriRequest buildRequest() {
		// For example, bucket "photos" and key "a/b.jpg" give "/photos/a/b.jpg" before encoding.
		String pathAfterBucket = "/" + this.bucketName + "/" + this.key;
		// The encoded path goes both into the URL and into the signed string, so the two match.
		pathAfterBucket = signer.encodePath(pathAfterBucket);
		String url = OssRequest.endpoint + pathAfterBucket;

		HttpGet httpget = new HttpGet(url);

		// The same formatted timestamp goes into the signed string and into the Date header;
		// formatting it once keeps them identical.
		String d = CommonUtils.formatDate(new Date());

		// The signed text is the HttpMethod's toString(), three newlines that leave two empty
		// fields, the date, a newline and the encoded path.
		String FormatString = client.toString() + "\n\n\n" + d + "\n"
				+ pathAfterBucket;

		String Auth = RequestSigner.sign(accessId, accessKey, FormatString);
		httpget.setHeader("Authorization", Auth);
		httpget.setHeader("Date", d);
		httpget.setHeader("Host", OssRequest.host);

		if (range != null) {
			RequestSigner
					.addHeader(httpget, "Range", "bytes=" + range.toString());
		}
		
		// The conditional headers are not part of the signed string. They are passed on even when
		// unset; what a null value does depends on CommonUtils.formatDate and
		// RequestSigner.addHeader.
		RequestSigner.addHeader(httpget, "If-Modified-Since",
				CommonUtils.formatDate(ifModifiedSince));

		RequestSigner.addHeader(httpget, "If-Unmodified-Since",
				CommonUtils.formatDate(ifUnmodifiedSince));

		RequestSigner.addHeader(httpget, "If-Match", ifMatch);

		RequestSigner.addHeader(httpget, "If-None-Match", ifNoneMatch);

		return httpget;
	}

	public final OssObject parseObject() {
		// execute throws for status 400 and above, so any response that reaches this point has a
		// status below 400.
		HttpResponse response = this.execute();

		OssObject ossObject = new OssObject(bucketName, key);

		try {
			Header[] headers = response.getAllHeaders();

			ObjectMetadata objectInfo = new ObjectMetadata();

			for (Header header : headers) {
				// Header names are compared ignoring case, except ETag and the x-oss-meta- prefix,
				// which match only in the exact case written.
				if (header.getName().equalsIgnoreCase("Content-Length")) {
					objectInfo.setContentLength(header.getValue());
				} else if (header.getName().equalsIgnoreCase("Content-Type")) {
					objectInfo.setContentType(header.getValue());
				} else if (header.getName()
						.equalsIgnoreCase("Content-Encoding")) {
					objectInfo.setContentEncoding(header.getValue());
				} else if (header.getName().equalsIgnoreCase(
						"Content-Disposition")) {
					objectInfo.setContentDisposition(header.getValue());
				} else if (header.getName().equalsIgnoreCase("Cache-control")) {
					objectInfo.setCacheControl(header.getValue());
				} else if (header.getName().equalsIgnoreCase("Expires")) {
					objectInfo.setExpires(CommonUtils.parseDate(header
							.getValue()));
				} else if (header.getName().equalsIgnoreCase("Date")) {
					objectInfo
							.setDate(CommonUtils.parseDate(header.getValue()));
				} else if (header.getName().equalsIgnoreCase("Last-Modified")) {
					objectInfo.setLastModified(CommonUtils.parseDate(header
							.getValue()));
				} else if (header.getName().equalsIgnoreCase("Server")) {
					objectInfo.setServer(header.getValue());
				} else if (header.getName().equals("ETag")) {
					objectInfo.setETag(header.getValue());
				} else if (header.getName().startsWith("x-oss-meta-")) {
					// Goes through ObjectMetadata.addHeader, so repeated metadata headers are
					// joined with ':'.
					objectInfo.addHeader(header.getName(), header.getValue());
				}
			}

			ossObject.setObjectMetadata(objectInfo);

			// The body is read one byte at a time into memory, so the whole object must fit in
			// memory before decryption or decompression.
			InputStream is = response.getEntity().getContent();
			int in;
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			while ((in = is.read()) != -1) {
				bs.write(in);
			}

			byte[] rt = bs.toByteArray();

			// Looked up by exact key, so a metadata header sent with different casing is not
			// found.
			String tmpEncrypt = ossObject.getObjectMetadata().getHeaders()
					.get("x-oss-meta-encrypt");

			if (!CommonUtils.isNullOrEmpty(tmpEncrypt)) {
				// A non-empty encryption marker requires a key; an empty key fails here, and the
				// failure is later wrapped in OssServiceException.
				if (CommonUtils.isNullOrEmpty(new String(decryptKey))) {
					throw new IllegalArgumentException(
							"decrypt should not be null");
				}

				byte[] raw = decryptKey;

				// The header value must match an EncryptionType constant name exactly; otherwise
				// valueOf throws and the fetch fails.
				EncryptionType encryption = EncryptionType.valueOf(tmpEncrypt);

				SecretKey skeySpec = null;

				// DES and DESede keys go through SecretKeyFactory. DESKeySpec needs at least 8
				// bytes and DESedeKeySpec at least 24, and each uses only that many leading bytes.
				if (encryption == EncryptionType.DES) {
					DESKeySpec desKeySpec = new DESKeySpec(raw);
					skeySpec = SecretKeyFactory
							.getInstance(encryption.toString()).generateSecret(
									desKeySpec);
				} else if (encryption == EncryptionType.DESede) {
					DESedeKeySpec desKeySpec = new DESedeKeySpec(raw);
					skeySpec = SecretKeyFactory
							.getInstance(encryption.toString()).generateSecret(
									desKeySpec);
				} else if (encryption == EncryptionType.AES
						|| encryption == EncryptionType.IDEA) {
					// AES and IDEA wrap the raw bytes directly, so the key length is checked only
					// when the cipher is initialised.
					skeySpec = new SecretKeySpec(raw, encryption.toString());
				}

				// Only the algorithm name is given, so the provider's default mode and padding
				// apply; data encrypted with other settings will not decrypt.
				Cipher cipher = Cipher.getInstance(encryption.toString());
				cipher.init(Cipher.DECRYPT_MODE, skeySpec);
				rt = cipher.doFinal(rt);
			}

			// Decompression runs after decryption, so stored content is expected to have been
			// compressed first and then encrypted.
			String tmpcompress = ossObject.getObjectMetadata().getHeaders()
					.get("x-oss-meta-compress");

			// Only the exact value "zip" triggers decompression; any other value leaves the bytes
			// unchanged.
			if (!CommonUtils.isNullOrEmpty(tmpcompress)
					&& tmpcompress.equals("zip")) {
				rt = CompressionUtils.decompress(rt);
			}

			ossObject.setContent(rt);

			return ossObject;
		} catch (Exception e) {
			// Covers everything from header parsing onward, including the key checks and cipher
			// errors.
			throw new OssServiceException(e);
		} finally {
			// Runs on success and on failure alike, so this request's HTTP client cannot send
			// again.
			this.releaseConnections();
		}

	}
}
