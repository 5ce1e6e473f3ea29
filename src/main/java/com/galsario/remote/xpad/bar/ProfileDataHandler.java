/*
 * Handles profile-sync messages from the data channel and runs the exchange one file at a time. A
 * list reply (type 0) is compared with the local profile folder: local profiles the peer lacks are
 * pushed, and names the peer has but this side lacks become pendingFiles. Each file reply (type 1
 * or 2) is written to disk and removed from pendingFiles. After every message the first remaining
 * name is requested, or the listener is told sync is done when none remain. pendingFiles is the
 * only state kept between messages.
 */
package com.galsario.remote.xpad.bar;

import com.galsario.remote.JNILib;
import com.galsario.remote.bean.SessionDataBean;
import com.galsario.remote.session.receiver.DataMessageReceiver;
import com.galsario.remote.utils.TypeConversion;

import cz.msebera.android.httpclient.util.EncodingUtils;

import java.util.ArrayList;
import java.util.Iterator;

class ProfileDataHandler implements DataMessageReceiver.DataHandler
{
    /**
     * Names still to fetch, in request order. It is null until a list reply arrives, and also null
     * when the peer listed nothing.
     */
    public ArrayList<String> pendingFiles;

    private void handleMessage(byte data[], int size, String fileName) {
        // Message layout: request type at 76, payload length at 80, payload from 84
        int available = Math.min(size, data.length) - 84;
        if(available < 0) {
            return;
        }

        int requestType = TypeConversion.getIntAt(data, 76);
        int payloadLength = TypeConversion.getIntAt(data, 80);
        if(payloadLength < 0 || payloadLength > available) {
            return;
        }

        byte[] payload = new byte[payloadLength];
        int index;
        for(index = 0; index < payloadLength; ++index) {
            payload[index] = data[84 + index];
        }

        switch(requestType) {
            case 0: {
                ArrayList<String> remoteNames = this.splitNames(payload, payloadLength);
                // Local names missing from the peer's list, each followed by its .png counterpart,
                // are sent before the download list is built.
                ProfileSyncHandler.sendProfiles(this.findMissing(ProfileSyncHandler.listProfileNames(), remoteNames));
                this.pendingFiles = this.findMissing(remoteNames, ProfileSyncHandler.listProfileNames());
                break;
            }
            case 1:
            case 2: {
                ProfileSyncHandler.writeProfileFile(fileName, payload);
                Iterator<String> iterator = this.pendingFiles.iterator();
                while(iterator.hasNext()) {
                    String pending = iterator.next();
                    if (pending.equals(fileName)) {
                        iterator.remove();
                        break;
                    }
                }
                break;
            }
        }

        // Requesting only the head keeps one file in flight. Its reply removes it, so the next
        // message moves on to the following name.
        if (this.pendingFiles != null) {
            Iterator<String> iterator = this.pendingFiles.iterator();
            if (iterator.hasNext()) {
                String next = iterator.next();
                ProfileSyncHandler.requestProfileFile(next);
            } else {
                ProfileSyncHandler.notifyListenerDone();
            }
        } else {
            ProfileSyncHandler.notifyListenerDone();
        }
    }

    /**
     * Collects the zero-terminated names in the payload. Runs of zeros are skipped, and bytes
     * after the last zero form no name. Example: a.xml\0\0b.xml\0 gives a.xml and b.xml. Bytes are
     * copied at their own index, so each name is decoded from the slice that ends just before its
     * terminator.
     */
    private ArrayList<String> splitNames(byte[] data, int length) {
        ArrayList<String> names = new ArrayList<String>();
        byte[] buffer = new byte[length];
        int nameLength = 0;
        for(int index = 0; index < length; ++index) {
            if(data[index] != 0) {
                buffer[index] = data[index];
                ++nameLength;
            }
            else if(nameLength != 0) {
                names.add(EncodingUtils.getString(buffer, index - nameLength, nameLength, "UTF-8"));
                nameLength = 0;
            }
        }

        return names;
    }

    /**
     * Returns each source name not found in existing, followed by its .xml-to-.png replacement, or
     * null for a null or empty source. Example: source [a.xml, b.xml] and existing [b.xml] give
     * [a.xml, a.png].
     */
    private ArrayList<String> findMissing(ArrayList<String> source, ArrayList<String> existing) {
        ArrayList<String> missing = new ArrayList<String>();
        if(source == null || source.size() == 0) {
            return null;
        }

        Iterator<String> sourceIterator = source.iterator();
        while(true) {
            if(!sourceIterator.hasNext()) {
                break;
            }
            String name = sourceIterator.next();
            boolean found = false;
            if(existing != null && existing.size() != 0) {
                Iterator<String> existingIterator = existing.iterator();
                while(true) {
                    if(!existingIterator.hasNext()) {
                        break;
                    }
                    String other = existingIterator.next();
                    if(!name.equals(other)) {
                        continue;
                    }

                    found = true;
                    break;
                }
            }

            if (!found) {
                missing.add(name);
                missing.add(name.replace(".xml", ".png"));
            }
        }

        return missing;
    }

    @Override
    public void handle(SessionDataBean dataBean) {
        // The header bytes carry the file name. The body is read from the native data channel and
        // handled only when all dataSize bytes arrived; any exception is printed and the message
        // dropped.
        try {
            int dataSize = dataBean.getDataSize();
            byte[] header = dataBean.getData();
            String fileName = new String(header, "UTF-8");
            byte[] buffer = new byte[dataSize];
            int read = JNILib.nativeGetDataChannel(buffer, dataSize);
            if (dataSize == read) {
                this.handleMessage(buffer, dataSize, fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
