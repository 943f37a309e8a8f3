/*
 * Part of the backend stand-in (see BackendServer): KYC documents and image uploads.
 * Seed (seed/documents.json): "kyc_proof_types" (each proof with its maxlimit), "kyc_documents" (a customer's
 * documents: status "uploaded" until submitted, then "pending"; "approved" and "rejected" come from the operator),
 * "cloud_devices" (the appid/apptype pairs that may send images) and "cloud_images" (what they sent).
 * Customers are the services area's "service_accounts" (cid = userid); login users its "users" list.
 */
package fofi.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Locale;

import javax.imageio.ImageIO;

final class DocumentsApi {
    private DocumentsApi() {
    }

    static void register(BackendServer server, Store store) {
        for (JsonElement e : store.list("kyc_documents")) {
            JsonObject doc = e.getAsJsonObject();
            byte[] picture = placeholder();
            server.route(Store.text(doc, "url"), f -> picture);
        }

        // Every proof type of a customer, with its limits and images.
        server.route("kyc/details", r -> {
            String cid = customer(store, r.require("cid"));
            r.require("reqtype");
            JsonArray proofs = new JsonArray();
            for (JsonElement e : store.list("kyc_proof_types")) {
                JsonObject type = e.getAsJsonObject();
                JsonArray docs = docs(store, cid, Store.text(type, "ptypekey"));
                JsonArray imgs = new JsonArray();
                for (JsonElement d : docs) {
                    JsonObject doc = d.getAsJsonObject();
                    JsonObject img = new JsonObject();
                    img.addProperty("url", server.baseUrl() + Store.text(doc, "url"));
                    img.add("status", doc.get("status"));
                    img.add("id", doc.get("id"));
                    imgs.add(img);
                }
                JsonObject proof = new JsonObject();
                proof.add("proofname", type.get("proofname"));
                proof.add("ptypekey", type.get("ptypekey"));
                proof.add("maxlimit", type.get("maxlimit"));
                proof.addProperty("remainlmt", Math.max(0, max(type) - count(docs, "approved", "pending", "uploaded")));
                proof.addProperty("allowupdate", replaceRequested(docs) ? 0 : 1);
                proof.addProperty("allowreplace", count(docs, "pending") > 0 ? 0 : 1);
                proof.add("imgs", imgs);
                proofs.add(proof);
            }
            JsonObject body = new JsonObject();
            body.add("proofs", proofs);
            return Store.ok("Documents", body);
        });

        // One image of a proof, kept as "uploaded" until the proof is submitted.
        server.route("kyc/upload", r -> {
            String cid = customer(store, r.require("userid"));
            JsonObject type = proofType(store, r.require("doctype"));
            byte[] image = r.files.isEmpty() ? decode(r.get("base64string")) : r.files.values().iterator().next().data;
            String key = Store.text(type, "ptypekey");
            if (count(docs(store, cid, key), "uploaded") >= max(type)) {
                throw new Store.Refusal("Only " + max(type) + " images can be uploaded for " + Store.text(type, "proofname"));
            }
            String id = store.nextId("DOC");
            JsonObject doc = document(server, id, cid, key, r.require("docname"), image, "uploaded");
            store.add("kyc_documents", doc);
            JsonObject body = new JsonObject();
            body.addProperty("docrefid", id);
            body.addProperty("url", server.baseUrl() + Store.text(doc, "url"));
            return Store.ok("Document uploaded", body);
        });

        server.route("kyc/remove", r -> {
            String cid = customer(store, r.require("cid"));
            user(store, r.require("loginuser"));
            JsonObject doc = store.find("kyc_documents", "id", r.require("docrefid"));
            if (doc == null || !cid.equals(Store.text(doc, "cid")) || !r.require("prooftype").equals(Store.text(doc, "ptypekey"))) {
                throw new Store.Refusal("No such document");
            }
            if (!"uploaded".equals(Store.text(doc, "status"))) {
                throw new Store.Refusal("A submitted document cannot be removed");
            }
            store.list("kyc_documents").remove(doc);
            return Store.ok("Document removed", null);
        });

        // "update" adds the uploaded images to the proof (replacing its rejected ones) within maxlimit;
        // "replace" asks for the uploaded images to take the place of the approved ones.
        server.route("kyc/submit", r -> {
            String cid = customer(store, r.require("cid"));
            user(store, r.require("loginuser"));
            JsonObject type = proofType(store, r.require("prooftype"));
            String reqtype = r.require("reqtype");
            JsonArray docs = docs(store, cid, Store.text(type, "ptypekey"));
            if (count(docs, "uploaded") == 0) {
                throw new Store.Refusal("Upload an image before submitting");
            }
            if ("update".equals(reqtype)) {
                if (replaceRequested(docs)) {
                    throw new Store.Refusal("Request has been made for change of docs");
                }
                if (count(docs, "approved", "pending", "uploaded") > max(type)) {
                    throw new Store.Refusal("Only " + max(type) + " images are allowed for " + Store.text(type, "proofname"));
                }
            } else if ("replace".equals(reqtype)) {
                if (count(docs, "pending") > 0) {
                    throw new Store.Refusal("Request has been made for pending docs");
                }
            } else {
                throw new Store.Refusal("Invalid request type");
            }
            for (JsonElement e : docs) {
                JsonObject doc = e.getAsJsonObject();
                if ("rejected".equals(Store.text(doc, "status")) && "update".equals(reqtype)) {
                    store.list("kyc_documents").remove(doc);
                } else if ("uploaded".equals(Store.text(doc, "status"))) {
                    doc.addProperty("status", "pending");
                    doc.addProperty("replaces", "replace".equals(reqtype));
                }
            }
            return Store.ok("Documents submitted successfully", null);
        });

        // Counts per proof type ("approved", "unapproved" = pending) against its maximum.
        server.route("kyc/pending", r -> {
            String cid = customer(store, r.require("userid"));
            r.require("usertype");
            JsonArray body = new JsonArray();
            for (JsonElement e : store.list("kyc_proof_types")) {
                JsonObject type = e.getAsJsonObject();
                JsonArray docs = docs(store, cid, Store.text(type, "ptypekey"));
                JsonObject row = new JsonObject();
                row.add("type", type.get("ptypekey"));
                row.addProperty("approved", String.valueOf(count(docs, "approved")));
                row.addProperty("unapproved", String.valueOf(count(docs, "pending")));
                row.add("max", type.get("maxlimit"));
                row.addProperty("imageUrl", docs.size() == 0 ? ""
                        : server.baseUrl() + Store.text(docs.get(docs.size() - 1).getAsJsonObject(), "url"));
                body.add(row);
            }
            return Store.ok("Pending documents", body);
        });

        // A document sent straight for approval; requestbody carries the image as base64.
        server.route("kyc/pending/upload", r -> {
            String cid = customer(store, r.require("userid"));
            r.require("usertype");
            JsonObject type = proofType(store, r.require("doctype"));
            byte[] image = decode(r.require("requestbody"));
            String key = Store.text(type, "ptypekey");
            if (count(docs(store, cid, key), "approved", "pending") >= max(type)) {
                throw new Store.Refusal("Maximum " + max(type) + " documents already uploaded");
            }
            store.add("kyc_documents", document(server, store.nextId("DOC"), cid, key, key + ".jpg", image, "pending"));
            return Store.ok("Document uploaded successfully", null);
        });

        // Images for a device's screensaver: each file is kept if it is an image and reported on.
        server.route("cloud/images", r -> {
            String appId = r.require("appid");
            String appType = r.require("apptype");
            boolean known = false;
            for (JsonElement e : store.where("cloud_devices", "appid", appId)) {
                known |= appType.equals(Store.text(e.getAsJsonObject(), "apptype"));
            }
            if (!known) {
                throw new Store.Refusal("Unknown device");
            }
            if (r.files.isEmpty()) {
                throw new Store.Refusal("No images received");
            }
            JsonArray body = new JsonArray();
            for (Request.Part part : r.files.values()) {
                JsonObject row = new JsonObject();
                row.addProperty("filename", part.filename);
                row.addProperty("filesize", String.format(Locale.ROOT, "%.1f KB", part.data.length / 1024.0));
                row.addProperty("status", isImage(part.data) ? "success" : "failed");
                if (isImage(part.data)) {
                    String path = "files/cloud/" + appId + "/" + store.nextId("") + "-" + safe(part.filename);
                    byte[] data = part.data;
                    server.route(path, f -> data);
                    JsonObject image = row.deepCopy();
                    image.addProperty("appid", appId);
                    image.addProperty("url", server.baseUrl() + path);
                    store.add("cloud_images", image);
                }
                body.add(row);
            }
            return Store.ok("Images received", body);
        });
    }

    private static String customer(Store store, String cid) {
        if (store.find("service_accounts", "userid", cid) == null) {
            throw new Store.Refusal("No such customer");
        }
        return cid;
    }

    private static void user(Store store, String username) {
        if (store.find("users", "username", username) == null) {
            throw new Store.Refusal("No such user");
        }
    }

    private static JsonObject proofType(Store store, String key) {
        JsonObject type = store.find("kyc_proof_types", "ptypekey", key);
        if (type == null) {
            throw new Store.Refusal("Invalid document type");
        }
        return type;
    }

    private static int max(JsonObject type) {
        return type.get("maxlimit").getAsInt();
    }

    private static JsonArray docs(Store store, String cid, String key) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.where("kyc_documents", "cid", cid)) {
            if (key.equals(Store.text(e.getAsJsonObject(), "ptypekey"))) {
                out.add(e);
            }
        }
        return out;
    }

    private static int count(JsonArray docs, String... statuses) {
        int n = 0;
        for (JsonElement e : docs) {
            n += java.util.Arrays.asList(statuses).contains(Store.text(e.getAsJsonObject(), "status")) ? 1 : 0;
        }
        return n;
    }

    private static boolean replaceRequested(JsonArray docs) {
        for (JsonElement e : docs) {
            JsonObject doc = e.getAsJsonObject();
            if ("pending".equals(Store.text(doc, "status")) && doc.get("replaces").getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** A new document whose image the server then serves at its url. */
    private static JsonObject document(BackendServer server, String id, String cid, String key, String name, byte[] image, String status) {
        if (!isImage(image)) {
            throw new Store.Refusal("Only JPEG or PNG images can be uploaded");
        }
        String path = "files/kyc/" + cid + "/" + id + "-" + safe(name);
        server.route(path, f -> image);
        JsonObject doc = new JsonObject();
        doc.addProperty("id", id);
        doc.addProperty("cid", cid);
        doc.addProperty("ptypekey", key);
        doc.addProperty("docname", name);
        doc.addProperty("status", status);
        doc.addProperty("url", path);
        doc.addProperty("replaces", false);
        return doc;
    }

    private static byte[] decode(String base64) {
        try {
            return base64 == null ? null : Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** JPEG or PNG, by their first bytes. */
    private static boolean isImage(byte[] data) {
        return data != null && data.length > 4
                && ((data[0] == (byte) 0xFF && data[1] == (byte) 0xD8) || (data[0] == (byte) 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G'));
    }

    private static String safe(String name) {
        return name == null ? "image" : name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /** The seeded documents' images: a plain picture, in a colour the app's status badges stand out on. */
    private static byte[] placeholder() {
        BufferedImage picture = new BufferedImage(110, 82, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 110; x++) {
            for (int y = 0; y < 82; y++) {
                picture.setRGB(x, y, 0xD7CCC8);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(picture, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
