/*
 * Turns XML responses from the cloud service into app beans with Simple XML's Persister, and turns
 * parsed server, feature and group lists into ServerBean, FeatureBean and GroupBean lists. Each
 * read method parses one stream into one root type. When parsing fails it prints the stack trace
 * and yields null; readUser and readSystemCrisis instead store that null in CloudUserHolder.
 * Server parsing expands each server into one bean per contact, and relay contacts can be pointed
 * at the context's API host and port. readStreamers feeds convertServers, and readErrorMessages
 * can also apply flags to the shared FulongContext.
 */
package com.galsario.remote.utils;

import android.text.TextUtils;

import com.galsario.remote.bean.FeatureBean;
import com.galsario.remote.bean.GroupBean;
import com.galsario.remote.bean.PromoCodeBean;
import com.galsario.remote.bean.PromoRequestBean;
import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.cloud.portal.CloudUserHolder;
import com.galsario.remote.cloud.xml.FulongContact;
import com.galsario.remote.cloud.xml.FulongErrors;
import com.galsario.remote.cloud.xml.FulongFeature;
import com.galsario.remote.cloud.xml.FulongFeatures;
import com.galsario.remote.cloud.xml.FulongGroup;
import com.galsario.remote.cloud.xml.FulongPolicy;
import com.galsario.remote.cloud.xml.FulongPromoEvent;
import com.galsario.remote.cloud.xml.FulongRelays;
import com.galsario.remote.cloud.xml.FulongServer;
import com.galsario.remote.cloud.xml.FulongSkus;
import com.galsario.remote.cloud.xml.FulongStreamers;
import com.galsario.remote.cloud.xml.FulongSystemcrisis;
import com.galsario.remote.cloud.xml.FulongTeams;
import com.galsario.remote.cloud.xml.FulongUser;
import com.galsario.remote.cloud.xml.FulongVerify;
import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.policy.ProductPolicy;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StXMLParser {
    private static final Logger logger = LoggerFactory.getLogger("ST-Cloud");


    /**
     * Builds one template bean per server with the fields its endpoints share, then adds one copy
     * per contact carrying that contact's addressing. A last entry is added for the public IP when
     * present. The list, the context and each server's contact list must be non-null, because
     * for-each over null throws NullPointerException.
     */
    public static List<ServerBean> convertServers(List<FulongServer> server_list, FulongContext context) {
        List<ServerBean> servers = new ArrayList<ServerBean>();
        for (FulongServer server : server_list) {
            ServerBean serverBean = new ServerBean();
            serverBean.setMacName(server.getName());
            serverBean.setMacUid(server.getUid());
            serverBean.setMacForceAuth(server.getForceAuth());
            serverBean.setMacIsLanSSL(server.getCapability());
            serverBean.setMacServerStatus(server.getStatus());
            serverBean.setMacServerType(server.getOs());
            serverBean.setMacWorkType(0);
            serverBean.setMacSCUUID(context.getToken());
            serverBean.setIsGroup(false);
            if (server.getRdpType() != null) {
                // The wire value is shifted up by one, so "0" becomes 1 and "1" becomes 2. A
                // non-numeric value throws NumberFormatException, which is not caught here and
                // aborts the whole conversion.
                int type = Integer.parseInt(server.getRdpType()) + 1;
                serverBean.setMacRDPType(type);

                // Only a raw type of "0" (stored as 1) on a server whose status is true is marked
                // online. Every other case leaves the online flag as the bean set it.
                if (serverBean.getMacRDPType() == 1 && serverBean.getMacServerStatus()) {
                    serverBean.setMacOnline(true);
                }
            }
            for (FulongContact contact : server.getContacts()) {
                // Maps the contact kind to a device type: LAN is 0, WLAN or WIFI is 1, WWAN is 2,
                // and anything else, RELAY included, stays -1.
                int macNetDevType = -1;
                if ("LAN".equalsIgnoreCase(contact.getKind())) {
                    macNetDevType = 0;
                } else if ("WLAN".equalsIgnoreCase(contact.getKind()) || "WIFI".equalsIgnoreCase(contact.getKind())) {
                    macNetDevType = 1;
                } else if ("WWAN".equalsIgnoreCase(contact.getKind())) {
                    macNetDevType = 2;
                }
                // Each contact works on its own clone of the template, so that contact-specific
                // fields stay off the template, which is itself added later as the public-IP
                // entry.
                ServerBean contactBean = (ServerBean) serverBean.clone();
                contactBean.setMacAddr(contact.getAddr());
                // The FQDN stands in as the address only when the contact has no address, and only
                // in that case is the FQDN field set.
                if (TextUtils.isEmpty(contact.getAddr()) && !TextUtils.isEmpty(contact.getFqdn())) {
                    contactBean.setMacAddr(contact.getFqdn());
                    contactBean.setMacFqdn(contact.getFqdn());
                }
                // Called again each time the address is replaced, so it runs after the final
                // address is in place.
                contactBean.updateMacIP();
                contactBean.setMacPort(contact.getPort());
                contactBean.setMacRelayKey(contact.getKey());
                contactBean.setMacNetDevType(macNetDevType);
                contactBean.setMacHWAddr(contact.getMacAddr());
                contactBean.setMacUseApiAddr(contact.useAPIAddr());
                // Relay contacts get work type 2. If they ask for the API address, their address,
                // port and FQDN are replaced with the context's host and port.
                if ("RELAY".equalsIgnoreCase(contact.getKind())) {
                    contactBean.setMacWorkType(2);
                    if (contact.useAPIAddr()) {
                        contactBean.setMacAddr(context.getHost());
                        contactBean.setMacPort(context.getPort());
                        contactBean.setMacFqdn(context.getHost());
                        contactBean.updateMacIP();
                    }
                }

                servers.add(contactBean);
            }

            // The template itself is appended, after all of this server's contact entries, only
            // when the public IP is non-empty and the port is positive. For example, an IP with
            // port 0 adds nothing.
            if (!TextUtils.isEmpty(server.getPublicIp()) && server.getPublicPort() > 0) {
                serverBean.setMacAddr(server.getPublicIp());
                serverBean.setMacPort(server.getPublicPort());
                serverBean.updateMacIP();
                servers.add(serverBean);
            }
        }
        return servers;
    }


    /**
     * Returns null, not an empty list, when the input is empty. A null input throws on the
     * for-each.
     */
    public static List<FeatureBean> convertFeatures(List<FulongFeature> feature_list) {
        List<FeatureBean> features = new ArrayList<FeatureBean>();
        for (FulongFeature feature : feature_list) {
            features.add(new FeatureBean(feature));
        }
        if (features.size() == 0)
            return null;

        return features;
    }

    /**
     * Unlike convertFeatures, a null input returns null while an empty input returns an empty
     * list. Every group is marked as a group and as online, and rdptype gets the same plus-one
     * shift, so "0" becomes 1.
     */
    public static List<GroupBean> convertGroups(List<FulongGroup> group_list) {
        if (group_list == null)
            return null;

        List<GroupBean> groups = new ArrayList<GroupBean>();
        for (FulongGroup group : group_list) {
            GroupBean gb = new GroupBean();
            gb.setMacUid(group.getUuid());
            gb.setGid(group.getID());
            gb.setName(group.getName());
            gb.setMacName(group.getName());
            gb.setIsGroup(true);
            gb.setMacOnline(true);
            if (group.getRdptype() != null) {
                int type = Integer.parseInt(group.getRdptype()) + 1;
                gb.setMacRDPType(type);
            }
            groups.add(gb);
        }
        return groups;
    }


    /**
     * The false argument makes Persister read in non-strict mode, so elements the class does not
     * map are ignored. The context flags are applied only under the product policy that isSte
     * checks. The result is the parsed message list, or null if parsing failed.
     */
    public static List<String> readErrorMessages(InputStream is, FulongContext context) {
        Serializer serializer = new Persister();

        FulongErrors errors = null;
        try {
            errors = serializer.read(FulongErrors.class, is, false);
        } catch (Exception e) {
            e.printStackTrace();
            errors = null;
        }
        if (errors != null) {
            if (ProductPolicy.ProductPolicyFactory.isSte())
                context.applyFlags(errors.getFullFlags());
            return errors.getErrorMsg();
        } else {
            return null;
        }
    }

    /**
     * Returns null when parsing fails, when the document has no feature list, or when that list is
     * empty, the last case through convertFeatures.
     */
    public static List<FeatureBean> readFeatures(InputStream is) {
        Serializer serializer = new Persister();

        FulongFeatures features_xml = null;
        try {
            features_xml = serializer.read(FulongFeatures.class, is, false);
        } catch (Exception e) {
            e.printStackTrace();
            features_xml = null;
        }
        if (features_xml != null && features_xml.getFeatureList() != null) {
            return convertFeatures(features_xml.getFeatureList());
        } else {
            return null;
        }
    }

    /**
     * Returns the parsed object unconverted, or null on failure.
     */
    public static FulongSkus readSkus(InputStream is) {
        Serializer serializer = new Persister();

        try {
            return serializer.read(FulongSkus.class, is, false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    //return list means group device
    public static List<ServerBean> readGroupServer(InputStream is, String gid, FulongContext context) {
        // Parses a single server and returns one group-marked, online bean per contact. Unlike
        // convertServers, only LAN and WLAN are mapped, the FQDN is always copied, each entry gets
        // a probe key, and no public-IP entry is added.
        Serializer serializer = new Persister();

        FulongServer server = null;
        try {
            server = serializer.read(FulongServer.class, is, false);
        } catch (Exception e) {
            e.printStackTrace();
            server = null;
        }

        if (server != null) {
            List<ServerBean> servers = new ArrayList<ServerBean>();
            ServerBean macSCDummy = new ServerBean();
            macSCDummy.setMacName(server.getName());
            macSCDummy.setMacUid(server.getUid());
            macSCDummy.setMacForceAuth(server.getForceAuth());
            macSCDummy.setMacIsLanSSL(server.getCapability());
            macSCDummy.setMacServerStatus(server.getStatus());
            macSCDummy.setMacServerType(server.getOs());
            macSCDummy.setMacWorkType(0);
            macSCDummy.setIsGroup(true);
            macSCDummy.setMacOnline(true);
            // The SRS key is decoded from hex. If decoding fails the error is printed, the bean
            // keeps no group key and conversion goes on.
            if (!TextUtils.isEmpty(server.getSRSKey())) {
                try {
                    macSCDummy.setMacGroupKey(TypeConversion.hexToBytes(server.getSRSKey()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (server.getRdpType() != null) {
                // Same plus-one shift as in convertServers. A non-numeric value throws out of this
                // method uncaught.
                int type = Integer.parseInt(server.getRdpType()) + 1;
                macSCDummy.setMacRDPType(type);
            }
            for (FulongContact contact : server.getContacts()) {
                int macNetDevType = -1;
                if ("LAN".equalsIgnoreCase(contact.getKind())) {
                    macNetDevType = 0;
                } else if ("WLAN".equalsIgnoreCase(contact.getKind())) {
                    macNetDevType = 1;
                }
                ServerBean contactBean = (ServerBean) macSCDummy.clone();
                contactBean.setMacAddr(contact.getAddr());
                contactBean.setMacPort(contact.getPort());
                contactBean.setMacFqdn(contact.getFqdn());
                contactBean.updateMacIP();
                contactBean.setMacRelayKey(contact.getKey());
                contactBean.setMacNetDevType(macNetDevType);
                contactBean.setMacHWAddr(contact.getMacAddr());
                // The probe key is derived from the context token and this entry's uid, so all
                // entries of one server get keys built from the same inputs.
                contactBean.setMacProbeKey(StKeyManager.probeKeyFactory.createProbeKey(StKeyManager.probeKeyFactory.PROBE_TYPE.PROBE_TYPE_MASK_SC_SRS, null, context.getToken(), contactBean.getMacUid()));
                contactBean.setMacUseApiAddr(contact.useAPIAddr());
                if ("RELAY".equalsIgnoreCase(contact.getKind())) {
                    contactBean.setMacWorkType(2);
                    if (contact.useAPIAddr()) {
                        contactBean.setMacAddr(context.getHost());
                        contactBean.setMacPort(context.getPort());
                        contactBean.setMacFqdn(context.getHost());
                        contactBean.updateMacIP();
                    }
                }
                servers.add(contactBean);
            }
            return servers;
        } else {
            return null;
        }
    }

    /**
     * Stores the parsed user in CloudUserHolder even when parsing failed, in which case null
     * replaces any user stored before.
     */
    public static void readUser(InputStream is) {
        Serializer serializer = new Persister();

        FulongUser user = null;
        try {
            user = serializer.read(FulongUser.class, is, false);
        } catch (Exception e) {
            e.printStackTrace();
            user = null;
        }
        CloudUserHolder.setUser(user);
    }

    public static FulongPolicy readPolicy(InputStream is) {
        Serializer serializer = new Persister();

        FulongPolicy policy = null;
        try {
            policy = serializer.read(FulongPolicy.class, is, false);
        } catch (Exception e) {
            e.printStackTrace();
            policy = null;
        }
        return policy;
    }

    /**
     * Reads the same root element as readPromoRequest but wraps it in a PromoCodeBean. The result
     * is null on failure.
     */
    public static PromoCodeBean readPromoCode(InputStream is) {
        Serializer serializer = new Persister();

        FulongPromoEvent event = null;
        try {
            event = serializer.read(FulongPromoEvent.class, is, false);
        } catch (Exception e) {
            e.printStackTrace();
            event = null;
        }
        return event != null ? new PromoCodeBean(event) : null;
    }

    public static PromoRequestBean readPromoRequest(InputStream is) {
        Serializer serializer = new Persister();

        FulongPromoEvent event = null;
        try {
            event = serializer.read(FulongPromoEvent.class, is, false);
        } catch (Exception e) {
            e.printStackTrace();
            event = null;
        }
        return event != null ? new PromoRequestBean(event) : null;
    }

    public static FulongRelays readRelays(InputStream is) {
        Serializer serializer = new Persister();

        FulongRelays relays = null;
        try {
            relays = serializer.read(FulongRelays.class, is, false);
        } catch (Exception e) {
            e.printStackTrace();
            relays = null;
        }
        return relays;
    }

    /**
     * Parses the streamer list and hands its servers to convertServers with the same context. It
     * returns null only when parsing fails.
     */
    public static List<ServerBean> readStreamers(InputStream is, FulongContext context) {
        Serializer serializer = new Persister();

        FulongStreamers streamer = null;
        try {
            streamer = serializer.read(FulongStreamers.class, is, false);
        } catch (Exception e) {
            e.printStackTrace();
            streamer = null;
        }

        if (streamer != null)
            return convertServers(streamer.getServers(), context);
        else
            return null;
    }

    /**
     * A failed parse still calls setNotification, passing null.
     */
    public static void readSystemCrisis(InputStream is) {
        Serializer serializer = new Persister();

        FulongSystemcrisis systemcrisis = null;
        try {
            systemcrisis = serializer.read(FulongSystemcrisis.class, is, false);
        } catch (Exception e) {
            e.printStackTrace();
            systemcrisis = null;
        }

        CloudUserHolder.setNotification(systemcrisis);
    }

    public static FulongTeams readTeams(InputStream is) {
        Serializer serializer = new Persister();

        FulongTeams teams = null;
        try {
            teams = serializer.read(FulongTeams.class, is, false);
        } catch (Exception e) {
            e.printStackTrace();
            teams = null;
        }
        return teams;
    }

    public static FulongVerify readVerify(InputStream is) {
        Serializer serializer = new Persister();

        FulongVerify verify = null;
        try {
            verify = serializer.read(FulongVerify.class, is, false);
        } catch (Exception e) {
            e.printStackTrace();
            verify = null;
        }
        return verify;
    }

}
