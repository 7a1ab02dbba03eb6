/*
 * Sends HTTP requests and turns the replies into text, an XML Document, a JSONObject or a
 * JSONArray. Form requests go through the Apache DefaultHttpClient. Uploads write
 * multipart/form-data bodies by hand over HttpURLConnection, with their delimiters built from the
 * lineEnd, twoHyphens and boundary constants or a literal of the same shape. Each call builds its
 * own client or connection. Most helpers report failure by printing or logging the exception and
 * returning null, or an empty string in some cases, rather than throwing.
 */
package com.rentenix.shopsave;

import android.os.Bundle;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

@SuppressWarnings("deprecation")
public class WebAPIRequest {
    public static boolean login;

    /**
     * Decodes the stream as UTF-8 line by line and appends "\n" after each line, so "a\r\nb"
     * becomes "a\nb\n". The stream is closed even when reading throws, and a null stream yields an
     * empty string.
     */
    public static String convertStreamToString(InputStream is) throws IOException {

        if (is != null) {
            StringBuilder sb;

            try {
                sb = new StringBuilder();
                String line;

                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        is, "UTF-8"));

                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
            } finally {
                is.close();
            }

            return sb.toString();
        } else
            return "";
    }

    public static String performPost(String url, Bundle params) {
        return null;
    }

    /**
     * Sends params as a form POST and parses the reply as an XML Document. Any exception is
     * printed or silently dropped, and null is returned.
     */
    public static Document performPost(String url, String params) {
        try {

            // connection parameters
            BasicHttpParams httpParameters = new BasicHttpParams();

            // creating uri
            URI uri = new URI(url);

            // generating POST request instance
            HttpPost request = new HttpPost(uri);
            // Only the connect timeout is set, in milliseconds; it must be placed in
            // httpParameters before the client below is built from them.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
            HttpClient httpClient = new DefaultHttpClient(httpParameters);

            // building form parameters from "key=value&key=value"
            String paramList[] = params.replaceAll("%20", " ").split("&");
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            // Turning %20 back into a space first keeps UrlEncodedFormEntity, which encodes values
            // itself, from sending %2520. Example: "q=red%20shoe&x&y=1" gives (q, "red shoe") and
            // (y, "1"); "x" has no '=' and is dropped, and "a=b=c" would keep only (a, b).
            for (int i = 0; i < paramList.length; i++) {
                String para[] = paramList[i].split("=");
                if (para.length >= 2)
                    nameValuePairs.add(new BasicNameValuePair(para[0], para[1]));
            }
            request.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // fetching response and returning it
            InputStream is = httpClient.execute(request).getEntity().getContent();
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // keep the parser from loading external entities
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                // parser does not support these features
            }
            // parse reads the response stream directly; a reply that is not well-formed XML throws
            // SAXException, which is caught below and yields null.
            DocumentBuilder dBuilder = factory.newDocumentBuilder();

            return dBuilder.parse(is);

        } catch (ClientProtocolException e) {
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Only the request line goes out: the POST carries no body, and GET uses the URL as given. The
     * reply body becomes text via convertStreamToString; null comes back when neither type branch
     * runs or an exception is caught.
     */
    public static String performRequestAsString(String RequestUrl, String Req_Type) {
        String response = null;
        try {
            if (Req_Type == "POST") {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost request_post = new HttpPost(RequestUrl);
                Log.e("Request_Url", "" + RequestUrl);
                HttpResponse responsepost = httpclient.execute(request_post);
                response = convertStreamToString(responsepost.getEntity().getContent());
            } else if (Req_Type == "GET") {
                DefaultHttpClient client = new DefaultHttpClient();
                Log.e("Request_Url", "" + RequestUrl);
                HttpResponse resp = client.execute(new HttpGet(RequestUrl));
                response = convertStreamToString(resp.getEntity().getContent());
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * POST sends params as a form body, while GET ignores params and requests url unchanged. The
     * body is read and parsed into a JSONObject, and every failure path ends in null.
     */
    public static JSONObject makeJsonObjHttpRequest(String url, String method, List<NameValuePair> params) {
        String json = "";
        JSONObject jObj = null;
        // Making HTTP request
        InputStream is = null;
        try {
            // check for request method
            if (method == "POST") {
                // request method is POST
                // defaultHttpClient
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(new UrlEncodedFormEntity(params));
                // combinedParams exists only for the log line and joins url and the encoded pairs
                // with no separator.
                String combinedParams = url + URLEncodedUtils.format(params, "utf-8");
                Log.e("Request_Url", "" + combinedParams);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();
            } else if (method == "GET") {
                // request method is GET
                DefaultHttpClient httpClient = new DefaultHttpClient();
                Log.e("Request_Url", "" + url);
                HttpResponse resp = httpClient.execute(new HttpGet(url));
                is = resp.getEntity().getContent();
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // When no request branch ran or the request threw, the stream is still null here. The
        // reader constructor then throws, json stays empty, and the JSONObject parse below fails,
        // giving null.
        try {
            // ISO-8859-1 maps each byte to one char, and 8 is the reader's buffer size in chars.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;

            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            is.close();
            json = sb.toString();
            Log.e("json", "" + json);
        } catch (Exception e) {
            Log.e("Buffer Error", "Error converting result " + e.toString());
        }
        // parsing JSONObject from string
        try {
            jObj = new JSONObject(json);
        } catch (JSONException e) {
            Log.e("JSON Parser", "Error parsing data " + e.toString());
        }

        if (jObj == null || jObj.equals(""))
            return null;
        else
            return jObj;
    }

    /**
     * Same flow as makeJsonObjHttpRequest, except that the result is a JSONArray and GET sends
     * params as well.
     */
    public static JSONArray makeJsonArryHttpRequest(String url, String method, List<NameValuePair> params) {

        String json = "";
        JSONArray jArry = null;
        // Making HTTP request
        InputStream is = null;
        try {
            // check for request method
            if (method == "POST") {
                // request method is POST
                // defaultHttpClient
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(new UrlEncodedFormEntity(params));
                String combinedParams = url + URLEncodedUtils.format(params, "utf-8");
                Log.e("Request_Url", "" + combinedParams);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();
            } else if (method == "GET") {
                // request method is GET
                DefaultHttpClient httpClient = new DefaultHttpClient();
                // The encoded pairs are appended with no "?" or "&" inserted, so url must already
                // end with one: "…/list?" with (a, 1) and (b, 2) becomes "…/list?a=1&b=2". An
                // empty params list leaves url unchanged.
                String combinedParams = url + URLEncodedUtils.format(params, "utf-8");
                Log.e("Request_Url", "" + combinedParams);
                HttpResponse resp = httpClient.execute(new HttpGet(combinedParams));
                is = resp.getEntity().getContent();
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;

            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            is.close();
            json = sb.toString();
        } catch (Exception e) {
            Log.e("Buffer Error", "Error converting result " + e.toString());
        }

        // parsing JSONArray from string
        try {
            jArry = new JSONArray(json);
        } catch (JSONException e) {
            Log.e("JSON Parser", "Error parsing data " + e.toString());
        }
        // Null when nothing was read or the text is not a JSON array.
        return jArry;
    }

    /**
     * Posts params as a UTF-8 form body and returns the reply as text. Any exception is printed,
     * and data keeps its empty starting value.
     */
    public static String postJsonData(String url, List<NameValuePair> params) {
        String data = new String();
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpRequest = new HttpPost(url);
        httpRequest.addHeader("Content-Type", "application/x-www-form-urlencoded");
        HttpResponse httpResponse = null;
        try {
            httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            String combinedParams = url + URLEncodedUtils.format(params, "UTF-8");
            Log.e("Request_Url", "" + combinedParams);
            httpResponse = httpClient.execute(httpRequest);
            if (httpResponse != null) {
                data = convertStreamToString(httpResponse.getEntity().getContent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Each part opens with twoHyphens + boundary + lineEnd, and the body closes with twoHyphens +
     * boundary + twoHyphens. A request that uses boundary must put the same value in its
     * Content-Type header.
     */
    private static final String lineEnd = "\r\n";
    private static final String twoHyphens = "--";
    private static final String boundary = "------------------------14737809831466499882746641449";


    /**
     * Sends byt as one multipart part named "document" with extras as its filename; avatar is only
     * printed and logged. Returns the reply as text, an empty string if the connection gives no
     * stream, or null on IOException.
     */
    public String performJSon_ImageUploadimage(byte[] byt, String urlpatern,
                                               String avatar, String extras) {


        System.out.println(avatar + "    and    " + extras);
        Log.e("bitmap", byt + " " + urlpatern + " avatar  " + extras + ".png");

        try {

            URL url = new URL(urlpatern);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + this.boundary);
            // getOutputStream connects, so every request property has to be set before this line.
            DataOutputStream request = new DataOutputStream(
                    conn.getOutputStream());

            // The CRLF goes out before the first delimiter line, where multipart parsing treats it
            // as preamble.
            request.writeBytes(this.lineEnd);
            request.writeBytes(this.twoHyphens + this.boundary + this.lineEnd);
            // writeBytes sends only the low byte of each char, so extras reaches the server
            // unchanged only when it is ASCII.
            request.writeBytes("Content-Disposition: form-data; name=\"document\";filename=\""
                    + extras + "\"" + this.lineEnd);
            request.writeBytes("Content-Type: application/octet-stream"
                    + lineEnd + lineEnd);
            request.write(byt);

            request.writeBytes(lineEnd);
            // The trailing twoHyphens make this the closing delimiter; no part may follow it.
            request.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

            // getInputStream sends the request and waits for the reply; for an error status it
            // throws IOException, which leads to null below.
            InputStream input = conn.getInputStream();

            if (input != null) {
                int bytesRead = 0;
                StringBuilder result = new StringBuilder();
                // read() returns one byte as 0 to 255, or -1 at the end. Casting each byte to char
                // maps bytes one to one, like ISO-8859-1, so multi-byte UTF-8 sequences are not
                // joined.
                while ((bytesRead = input.read()) != -1) {
                    result.append((char) bytesRead);
                }

                input.close();

                Log.i("Image_Upload : ", result.toString());
                return result.toString();
            } else {
                Log.i("Image_Upload : ", "data is null");
                return "";
            }

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Same request and return rules as performJSon_ImageUploadimage, except that the part is named
     * "chatimage".
     */
    public String performJSon_chatimage(byte[] byt, String urlpatern,
                                        String avatar, String extras) {


        System.out.println(avatar + "    and    " + extras);
        Log.e("bitmap", byt + " " + urlpatern + " avatar  " + extras);

        try {

            URL url = new URL(urlpatern);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + this.boundary);
            DataOutputStream request = new DataOutputStream(
                    conn.getOutputStream());

            request.writeBytes(this.lineEnd);
            request.writeBytes(this.twoHyphens + this.boundary + this.lineEnd);
            request.writeBytes("Content-Disposition: form-data; name=\"chatimage\";filename=\""
                    + extras + "\"" + this.lineEnd);
            request.writeBytes("Content-Type: application/octet-stream"
                    + lineEnd + lineEnd);
            request.write(byt);

            request.writeBytes(lineEnd);
            request.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

            InputStream input = conn.getInputStream();

            if (input != null) {
                int bytesRead = 0;
                StringBuilder result = new StringBuilder();
                while ((bytesRead = input.read()) != -1) {
                    result.append((char) bytesRead);
                }

                input.close();

                Log.i("Image_Upload : ", result.toString());
                return result.toString();
            } else {
                Log.i("Image_Upload : ", "data is null");
                return "";
            }

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Uses its own boundary literal, which must match the header in every delimiter. The image
     * part is written only when byt is non-null; each other argument is sent as the field it is
     * named for.
     */
    public static String performJSon_ImageUpload1(byte[] byt, String urlpatern, String avatar,
                                                  String secretKey, String userId, String appVersion,
                                                  String deviceType) {


        try {
            URL url = new URL(urlpatern);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + "---------------------------14737809831466499882746641449");
            DataOutputStream request = new DataOutputStream(
                    conn.getOutputStream());
            // With byt null, the body starts at the CRLF and delimiter below, so the secretkey
            // part comes first.
            if (byt != null) {
                request.writeBytes("\r\n");
                request.writeBytes("--"
                        + "---------------------------14737809831466499882746641449"
                        + "\r\n");
                request.writeBytes("Content-Disposition: form-data; name=\"userImage\";filename=\""
                        + avatar + "\"" + "\r\n");

                request.writeBytes("Content-Type: application/octet-stream"
                        + "\r\n" + "\r\n");
                Log.e("image_byt", byt + "");
                request.write(byt);
            }
            request.writeBytes("\r\n");
            request.writeBytes("--"
                    + "---------------------------14737809831466499882746641449"
                    + "\r\n");

            request.writeBytes("Content-Disposition: form-data; name=\"secretkey\";"
                    + "\r\n");
            request.writeBytes("Content-Type: application/octet-stream"
                    + "\r\n" + "\r\n");
            // getBytes("UTF-8") sends these values as UTF-8, unlike the filename written through
            // writeBytes. A null secretKey, userId, appVersion or deviceType throws
            // NullPointerException, which the IOException catch does not handle.
            request.write(secretKey.getBytes("UTF-8"));


            request.writeBytes("\r\n");
            request.writeBytes("--"
                    + "---------------------------14737809831466499882746641449"
                    + "\r\n");

            request.writeBytes("Content-Disposition: form-data; name=\"userId\";"
                    + "\r\n");
            request.writeBytes("Content-Type: application/octet-stream"
                    + "\r\n" + "\r\n");
            request.write(userId.getBytes("UTF-8"));

            request.writeBytes("\r\n");
            request.writeBytes("--"
                    + "---------------------------14737809831466499882746641449"
                    + "\r\n");

            request.writeBytes("Content-Disposition: form-data; name=\"appVersion\";"
                    + "\r\n");
            request.writeBytes("Content-Type: application/octet-stream"
                    + "\r\n" + "\r\n");
            request.write(appVersion.getBytes("UTF-8"));

            request.writeBytes("\r\n");
            request.writeBytes("--"
                    + "---------------------------14737809831466499882746641449"
                    + "\r\n");

            request.writeBytes("Content-Disposition: form-data; name=\"deviceType\";"
                    + "\r\n");
            request.writeBytes("Content-Type: application/octet-stream"
                    + "\r\n" + "\r\n");
            request.write(deviceType.getBytes("UTF-8"));

            // The closing delimiter uses the same literal as the header, joined with the lineEnd
            // and twoHyphens constants.
            request.writeBytes(lineEnd);
            request.writeBytes(twoHyphens + "---------------------------14737809831466499882746641449" + twoHyphens
                    + lineEnd);

            InputStream input = conn.getInputStream();

            if (input != null) {
                int bytesRead = 0;
                StringBuilder result = new StringBuilder();
                while ((bytesRead = input.read()) != -1) {
                    result.append((char) bytesRead);
                }

                input.close();

                Log.i("Image_Upload : ", result.toString());
                return result.toString();


            } else {
                Log.i("Image_Upload : ", "data is null");
                return "";
            }

        } catch (IOException ex) {
            ex.printStackTrace();

            // Null on IOException, including an error status raised by getInputStream.
            return null;
        }

    }
}
