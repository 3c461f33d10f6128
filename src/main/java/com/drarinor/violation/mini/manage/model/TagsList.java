package com.drarinor.violation.mini.manage.model;

import java.util.List;

/**
 * Push tags, written as JSON {"tags":[...]} into the push broadcast.
 */
public class TagsList
{
    /**
     * Only Gson serialization reads this, and the list is not copied, so later changes show in the
     * JSON.
     */
    private List<String> tags;
    
    public TagsList(List<String> tags)
    {
        this.tags = tags;
    }
}
