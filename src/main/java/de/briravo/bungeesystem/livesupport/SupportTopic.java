/*
 * Holds one support topic name exactly as written in the config.
 */
package de.briravo.bungeesystem.livesupport;

public class SupportTopic
{
    private String topicName;

    public SupportTopic(String name)
    {
        this.topicName = name;
    }

    public String getTopicName()
    {
        return topicName;
    }

}
