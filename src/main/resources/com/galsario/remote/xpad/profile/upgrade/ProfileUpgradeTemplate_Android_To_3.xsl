<?xml version="1.0" encoding="UTF-8"?>
<!--
  Upgrades a profile saved by an earlier Android release to the version 3 form that
  SimpleXmlProfileMapper reads. Widgets and actions are copied as they are; the root takes the
  version from the upgrade data and, when the old profile carries no size, the display size in dp
  (params display_width and display_height) its widgets were placed on.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
    <xsl:output method="xml" encoding="UTF-8" indent="yes"/>

    <xsl:param name="display_width" select="0"/>
    <xsl:param name="display_height" select="0"/>

    <!-- ProfileUpgrader resolves every document() to the upgrade data file. -->
    <xsl:variable name="data" select="document('ProfileUpgradeData_Android_To_3.xml')/ProfileUpgradeData"/>

    <xsl:template match="/STProfile">
        <STProfile>
            <xsl:copy-of select="@*[name() != 'version' and name() != 'width' and name() != 'height']"/>
            <xsl:attribute name="version">
                <xsl:value-of select="$data/@version"/>
            </xsl:attribute>
            <xsl:attribute name="width">
                <xsl:choose>
                    <xsl:when test="@width &gt; 0"><xsl:value-of select="@width"/></xsl:when>
                    <xsl:otherwise><xsl:value-of select="$display_width"/></xsl:otherwise>
                </xsl:choose>
            </xsl:attribute>
            <xsl:attribute name="height">
                <xsl:choose>
                    <xsl:when test="@height &gt; 0"><xsl:value-of select="@height"/></xsl:when>
                    <xsl:otherwise><xsl:value-of select="$display_height"/></xsl:otherwise>
                </xsl:choose>
            </xsl:attribute>
            <xsl:apply-templates select="node()"/>
        </STProfile>
    </xsl:template>

    <xsl:template match="@*|node()">
        <xsl:copy>
            <xsl:apply-templates select="@*|node()"/>
        </xsl:copy>
    </xsl:template>
</xsl:stylesheet>
