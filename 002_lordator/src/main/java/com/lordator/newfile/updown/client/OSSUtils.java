/*
 * Uploads a file to an OSS bucket through the OSS SDK and returns an address for the stored
 * object, or null when anything fails. doUpLoadFile builds the object key from an optional
 * slash-separated path and either the file name or the name FileUtils.getMD5FileName gives. Files
 * of at most one part go up in a single put; larger files use a multipart upload. Both paths first
 * create the bucket with public-read access. The multipart path splits the file into fixed parts
 * uploaded by a thread pool, collects their ETags in a shared list, sorts them and completes the
 * upload. Credentials come from system properties read when the class loads.
 */
package com.lordator.newfile.updown.client;

import com.aliyun.oss.ClientConfiguration;
import com.aliyun.oss.OSSClient;
import com.aliyun.oss.ServiceException;
import com.aliyun.oss.model.CannedAccessControlList;
import com.aliyun.oss.model.CompleteMultipartUploadRequest;
import com.aliyun.oss.model.CompleteMultipartUploadResult;
import com.aliyun.oss.model.InitiateMultipartUploadRequest;
import com.aliyun.oss.model.ObjectMetadata;
import com.aliyun.oss.model.PartETag;
import com.aliyun.oss.model.PutObjectResult;
import com.aliyun.oss.model.UploadPartRequest;
import com.aliyun.oss.model.UploadPartResult;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.encrypt.MD5Utils;
import com.lordator.utils.file.FileUtils;
import com.lordator.utils.io.CloseUtils;
import com.lordator.utils.system.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class OSSUtils {
	/**
	 * 5,242,880 bytes (20 × 256 × 1024), i.e. 5 MiB per part.
	 */
	private static final long PART_SIZE = (20 * 256) * 1024L;
	/**
	 * Null when the property is not set; every client built in this class uses these two values.
	 */
	public static String ALIYUN_ACCESS_KEY_ID = System.getProperty("oss.accessKeyId");
	public static String ALIYUN_ACCESS_KEY_SECRET = System.getProperty("oss.accessKeySecret");
	public static String OSS_ENDPORT = null;

	public static URI doUpLoadFile(String endpoint, File input, String bucketName, String path, int threadSize) {
		return doUpLoadFile(endpoint, input, bucketName, path, threadSize, true);
	}

	public static URI doUpLoadFile(String endpoint, File input, String bucketName, String path, int threadSize, boolean hashFile) {
		URI rt = null;
		try {
			String objectKey = getObjectKey(path, input, hashFile);
			L.info(":============ OSSUtils.doUpLoadFile=objectKey=" + objectKey);
			int count = getPartCount(input);
			L.info(":============ OSSUtils.doUpLoadFile=partCount=" + count);
			// Example: a 12 MiB file gives 3 parts and goes multipart; a file of 5 MiB or less,
			// including an empty one, is put in one request.
			if (count > 1) rt = uploadMultipart(endpoint, input, bucketName, objectKey, threadSize);
			else rt = putFile(endpoint, input, bucketName, objectKey);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return rt;
	}

	public static URI getExtranet(URI intranet) {
		// Null in gives null out; otherwise every "-internal" in the address is removed, and since
		// the pattern holds no regex metacharacters, replaceAll matches it literally.
		return intranet == null ? null : URI.create(intranet.toString().replaceAll("-internal", ""));
	}

	public static URI getLocation(String endpoint, String bucketName, String path, File input) throws Throwable {
		String fileName = FileUtils.getMD5FileName(input);
		return getLocation(endpoint, bucketName, path, fileName);
	}

	public static URI getLocation(String endpoint, String bucketName, String path, String fileName) throws Throwable {
		ClientConfiguration conf = new ClientConfiguration();
		// Only looks the object up and uploads nothing; the result is null if the object does not
		// exist.
		OSSClient ossClient = new OSSClient(endpoint, ALIYUN_ACCESS_KEY_ID, ALIYUN_ACCESS_KEY_SECRET, conf);
		String objectKey = buildObjectKey(path, fileName);
		return getObjectUrl(ossClient, bucketName, objectKey);
	}

	public static void main(String[] args) {
		String password = MD5Utils.getPassWord32MD5("<password>").toUpperCase();
		L.info(password);
	}

	/** static method() **/
	private static int getPartCount(File input) {
		// Ceiling division: 12 MiB gives 2 whole parts plus a remainder, so 3, while exactly 10
		// MiB gives 2.
		int count = (int) (input.length() / (PART_SIZE));
		return input.length() % (PART_SIZE) == 0 ? count : count + 1;
	}

	private static String getObjectKey(String path, File input, boolean hashFile) {
		String fileName = input.getName();
		if (hashFile) fileName = FileUtils.getMD5FileName(input);
		return buildObjectKey(path, fileName);
	}

	private static String buildObjectKey(String path, String fileName) {
		String result = fileName;
		if (!StringUtils.isEmpty(path)) {
			// Each segment gets a slash after it, so "a/b" gives "a/b/name"; a leading slash keeps
			// an empty first segment and yields "/a/name", while split drops a trailing one.
			String[] param = path.split("/");
			StringBuffer paths = new StringBuffer();
			for (int i = 0; i < param.length; i++) {
				paths.append(param[i]);
				paths.append("/");
			}
			paths.append(result);
			return paths.toString();
		}
		return result;
	}

	private static URI getObjectUrl(OSSClient ossClient, String bucketName, String objectKey) throws Throwable {
		// The result is null unless the object exists and the bucket reports a non-empty location.
		if (ossClient.doesObjectExist(bucketName, objectKey)) {
			String location = ossClient.getBucketLocation(bucketName);
			if (!StringUtils.isEmpty(location)) {
				URI uri = ossClient.getEndpoint();
				// The SDK goes path-style to an IP or localhost endpoint: so does the address, port kept.
				if (ossClient.getClientConfiguration().isSLDEnabled()) return new URI("http", null, uri.getHost(), uri.getPort(), "/" + bucketName + "/" + objectKey, null, null);
				// Virtual-host style: the bucket is prefixed to the endpoint host, and the
				// endpoint port is not carried over.
				return new URI("http", bucketName + "." + uri.getHost(), "/" + objectKey, null);
			}
		}
		return null;
	}

	private static URI putFile(String endpoint, File input, String bucketName, String objectKey) throws Throwable {
		ClientConfiguration conf = new ClientConfiguration();
		OSSClient ossClient = new OSSClient(endpoint, ALIYUN_ACCESS_KEY_ID, ALIYUN_ACCESS_KEY_SECRET, conf);
		// ensureBucket swallows its own errors, so the upload is attempted even if bucket creation
		// failed.
		ensureBucket(ossClient, bucketName);
		checkObjectKey(ossClient, objectKey);

		String contentType = FileUtils.getContentType(input);
		ObjectMetadata metadata = new ObjectMetadata();
		metadata.setContentLength(input.length());
		metadata.setContentType(contentType);
		// Objects default to no caching; MP4 video gets 315,360,000 seconds (24×60×60×365×10, ten
		// 365-day years), which still fits in an int.
		metadata.setCacheControl("max-age=0");
		if (contentType.equals("video/mp4")) metadata.setCacheControl("max-age=" + (24 * 60 * 60 * 365 * 10));

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(input);
			PutObjectResult result = ossClient.putObject(bucketName, objectKey, fis, metadata);
			L.info(":=============== result=" + result + ", input=" + input);
			// The address comes from getObjectUrl, so it can still be null if the existence or
			// location lookup fails.
			if (result != null) return getObjectUrl(ossClient, bucketName, objectKey);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (fis != null) CloseUtils.close(fis);
		}
		return null;
	}

	private static URI uploadMultipart(String endpoint, File input, String bucketName, String objectKey, int threadSize) throws Throwable {
		int count = getPartCount(input);
		// Guard for direct calls: a file of one part or less must go through putFile instead.
		if (count <= 1) throw new IllegalArgumentException("\u8981\u4e0a\u4f20\u6587\u4ef6\u7684\u5927\u5c0f\u5fc5\u987b\u5927\u4e8e\u4e00\u4e2aPart\u7684\u5b57\u8282\u6570\uff1a" + PART_SIZE);

		ClientConfiguration conf = new ClientConfiguration();
		OSSClient ossClient = new OSSClient(endpoint, ALIYUN_ACCESS_KEY_ID, ALIYUN_ACCESS_KEY_SECRET, conf);
		try {
			ensureBucket(ossClient, bucketName);
			checkObjectKey(ossClient, objectKey);

			String uploadid = ossClient.initiateMultipartUpload(new InitiateMultipartUploadRequest(bucketName, objectKey)).getUploadId();

			// Synchronized because pool threads add to it concurrently; a failed part adds
			// nothing, which the size check below detects.
			final List<PartETag> partETags = Collections.synchronizedList(new ArrayList<PartETag>());

			ExecutorService executorService = Executors.newFixedThreadPool(threadSize);

			for (int i = 0; i < count; i++) {
				long offset = PART_SIZE * i;
				// The last part takes the remainder: for 12 MiB, parts 1 and 2 are 5 MiB each and
				// part 3 is 2 MiB.
				long length = PART_SIZE < input.length() - offset ? PART_SIZE : input.length() - offset;
				// Part numbers start at 1 while i starts at 0; the offset i * PART_SIZE equals the
				// offset computed above.
				executorService.execute(new UploadPartTask(ossClient, bucketName, objectKey, input, uploadid, i + 1, i * PART_SIZE, length, partETags));
			}
			executorService.shutdown();
			// Waits until every queued part task has run; shutdown lets queued tasks finish but
			// accepts no new ones.
			while (!executorService.isTerminated()) {
				executorService.awaitTermination(5, TimeUnit.SECONDS);
			}
			if (partETags.size() != count) throw new IllegalStateException("Multipart\u4e0a\u4f20\u5931\u8d25\uff0c\u6709Part\u672a\u4e0a\u4f20\u6210\u529f\u3002");

			// Parts finish in any order, so they are sorted by ascending part number before the
			// completion request.
			Collections.sort(partETags, new Comparator<PartETag>() {
				public int compare(PartETag p1, PartETag p2) {
					return p1.getPartNumber() - p2.getPartNumber();
				}
			});

			CompleteMultipartUploadResult result = ossClient.completeMultipartUpload(new CompleteMultipartUploadRequest(bucketName, objectKey, uploadid, partETags));

			if (result != null) {
				// Unlike putFile, the returned address is the location the service gives on
				// completion.
				return URI.create(result.getLocation());
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	// No check is performed on the object key.
	private static void checkObjectKey(OSSClient ossClient, String objectKey) {
	}

	private static void ensureBucket(OSSClient client, String bucketName) {
		try {
			// If the bucket already exists, creation throws and the ACL call is skipped.
			// BucketAlreadyExists is only logged, other service errors are ignored, and any other
			// error is printed.
			client.createBucket(bucketName);
			client.setBucketAcl(bucketName, CannedAccessControlList.PublicRead);
		} catch (Throwable e) {
			if (e instanceof ServiceException) {
				ServiceException se = (ServiceException) e;
				if ("BucketAlreadyExists".equals(se.getErrorCode())) {
					L.info(":================== WAITING bucketName=" + bucketName + " Exites");
				}
			} else {
				e.printStackTrace();
			}
		}
	}

	/** Inner Class --- UploadPartTask **/
	private static class UploadPartTask implements Runnable {

		private OSSClient client;
		private String bucketName;
		private String objectKey;
		private String uploadId;
		private File file;
		private long offset;
		private long partSize;
		private int partNumber;
		private List<PartETag> partETags;

		/**
		 * Holds one part: its 1-based number, its starting byte offset and length, and the shared
		 * list that collects its ETag.
		 */
		UploadPartTask(OSSClient client, String bucketName, String objectKey, File file, String uploadId, int partNumber, long offset, long partSize,
				List<PartETag> partETags) {
			this.file = file;
			this.bucketName = bucketName;
			this.objectKey = objectKey;
			this.offset = offset;
			this.partSize = partSize;
			this.partETags = partETags;
			this.partNumber = partNumber;
			this.client = client;
			this.uploadId = uploadId;
		}

		@Override
		public void run() {
			InputStream input = null;
			try {
				// Each task opens its own stream and skips to its offset, so parts read the file
				// independently in parallel.
				input = new FileInputStream(file);
				input.skip(offset);
				UploadPartRequest uploadPartRequest = new UploadPartRequest();
				uploadPartRequest.setBucketName(bucketName);
				uploadPartRequest.setKey(objectKey);
				uploadPartRequest.setUploadId(uploadId);
				uploadPartRequest.setInputStream(input);
				uploadPartRequest.setPartSize(partSize);
				uploadPartRequest.setPartNumber(partNumber);
				UploadPartResult uploadPartResult = client.uploadPart(uploadPartRequest);
				partETags.add(uploadPartResult.getPartETag());
			} catch (Exception e) {
				// A failure leaves no ETag in the shared list, so uploadMultipart's size check
				// fails and it returns null.
				e.printStackTrace();
			} finally {
				try {
					if (input != null) input.close();
				} catch (Exception e2) {
				}
			}
		}
	}
}
